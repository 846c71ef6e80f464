// Stand-in for the platform's string facet metadata; only what this module calls.
package com.e1c.g5rt.appengine.core.mdd.common.facets;

import com.e1c.g5rt.types.facets.LimitsControl;

/**
 * The maximal length of string values (0: unlimited) and what to do with a longer one.
 */
public interface IStringValueFacetRtMetadata extends IValueFacetRtMetadata
{
	int maxLength();

	LimitsControl lengthControl();
}
