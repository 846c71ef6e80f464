// Stand-in for the platform's attribute with id, types and facets; only what this module calls.
package com.e1c.g5rt.appengine.core.designtime.model;

import com.e1c.g5rt.types.G5TypeSet;

public interface Attribute extends ModelAttribute, NamedModelElement, FtsField, Identified
{
	/** The same types as {@link #getTypeSet()}; null when no type is set. */
	G5TypeSet getTypes();

	boolean allowsDuplicateId();

	/** Facets of the value itself; null when not set. */
	Facets getArrayFacets();

	/** Facets of the items of an array value; null when not set. */
	Facets getItemFacets();
}
