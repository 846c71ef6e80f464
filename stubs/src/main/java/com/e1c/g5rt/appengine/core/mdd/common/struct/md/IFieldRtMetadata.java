// Stand-in for the platform's runtime metadata of a structure field; only what this module calls.
package com.e1c.g5rt.appengine.core.mdd.common.struct.md;

import com.e1c.g5rt.types.struct.layout.IStructureLayout;
import com.e1c.g5rt.types.G5TypeSet;
import com.e1c.g5rt.types.utils.QNames;

import java.util.List;

/**
 * A field of a structure layout: names, types, flags and annotations.
 */
public interface IFieldRtMetadata extends IStructureLayout.Field
{
	QNames names();

	G5TypeSet types();

	boolean isReadOnly();

	boolean isOverride();

	boolean hasInitialValue();

	List<Object> annotations();
}
