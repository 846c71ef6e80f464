// Stand-in for the platform's value facet metadata; only what this module calls.
package com.e1c.g5rt.appengine.core.mdd.common.facets;

import com.e1c.g5rt.appengine.core.mdd.model.rtmetadata.IRtMetadata;

/**
 * A facet (restriction) on the values of an attribute or field, stored in runtime metadata.
 */
public interface IValueFacetRtMetadata extends IRtMetadata
{
	/**
	 * The facet to apply to a value given explicitly; the facet itself.
	 */
	default IValueFacetRtMetadata forValue()
	{
		return this;
	}

	/**
	 * The facet to apply to a value made implicitly from the types; the facet itself.
	 */
	default IValueFacetRtMetadata forImplicitValue()
	{
		return this;
	}
}
