// Stand-in for the platform's choice of what a facet does with a value beyond its limits; only what this module calls.
package com.e1c.g5rt.types.facets;

public enum LimitsControl
{
	/**
	 * Cut or round the value into the limits.
	 */
	CORRECT,

	/**
	 * Refuse the value.
	 */
	RAISE_ERROR
}
