// Stand-in for the platform's runtime metadata of a structure constructor argument; only what this module calls.
package com.e1c.g5rt.appengine.core.mdd.common.struct.md;

/**
 * An argument of a structure constructor: the field it sets.
 */
public interface IConstructorArgRtMetadata
{
	int fieldIndex();

	boolean useFieldInitAsDefaultValue();
}
