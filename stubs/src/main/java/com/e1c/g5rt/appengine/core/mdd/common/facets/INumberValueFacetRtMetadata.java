// Stand-in for the platform's number facet metadata; only what this module calls.
package com.e1c.g5rt.appengine.core.mdd.common.facets;

import com.e1c.g5rt.types.facets.LimitsControl;

import java.math.BigDecimal;

/**
 * The precision and the limits of number values, and what to do with a value beyond them.
 */
public interface INumberValueFacetRtMetadata extends IValueFacetRtMetadata
{
	int integerPartLength();

	int fractionalPartLength();

	/**
	 * The maximal value, {@code null} when there is none.
	 */
	BigDecimal maxValue();

	/**
	 * The minimal value, {@code null} when there is none.
	 */
	BigDecimal minValue();

	LimitsControl limitValuesControl();

	LimitsControl precisionControl();
}
