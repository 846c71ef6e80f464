// Plain stand-in for the datalayer engine's full-text-search settings of a field; only what this module calls.
package com.e1c.g5rt.appengine.core.datalayer.common.fts;

import com.e1c.g5rt.types.utils.QNames;

/**
 * A field indexed for full-text search.
 */
public interface IFtsFieldRtMetadata
{
	QNames fieldNames();

	boolean isMultiple();

	boolean hasStructuralType();
}
