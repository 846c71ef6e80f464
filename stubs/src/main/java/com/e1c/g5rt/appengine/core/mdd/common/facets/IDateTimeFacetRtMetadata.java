// Stand-in for the platform's date-time facet metadata; only what this module calls.
package com.e1c.g5rt.appengine.core.mdd.common.facets;

import com.e1c.g5rt.types.facets.LimitsControl;

/**
 * The precision of date-time values and what to do with a more precise one.
 */
public interface IDateTimeFacetRtMetadata extends IValueFacetRtMetadata
{
	int precision();

	LimitsControl precisionControl();
}
