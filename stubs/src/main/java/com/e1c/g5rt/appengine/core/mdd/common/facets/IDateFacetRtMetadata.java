// Stand-in for the platform's date facet metadata; only what this module calls.
package com.e1c.g5rt.appengine.core.mdd.common.facets;

import com.e1c.g5rt.types.facets.LimitsControl;

/**
 * The precision of date values and what to do with a more precise one.
 */
public interface IDateFacetRtMetadata extends IValueFacetRtMetadata
{
	int precision();

	LimitsControl precisionControl();
}
