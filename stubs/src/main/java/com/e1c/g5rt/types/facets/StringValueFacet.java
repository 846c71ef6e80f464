// Stand-in for the platform's string length facet; only what this module calls.
package com.e1c.g5rt.types.facets;

/**
 * Keeps strings within a maximal length (0: no limit).
 */
public final class StringValueFacet
{
	private final int maxLength;
	private final LimitsControl lengthControl;

	public StringValueFacet(int maxLength, LimitsControl lengthControl)
	{
		this.maxLength = maxLength;
		this.lengthControl = lengthControl;
	}

	public String apply(String value)
	{
		int length = value.codePointCount(0, value.length());
		if (maxLength <= 0 || length <= maxLength)
		{
			return value;
		}
		if (lengthControl == LimitsControl.CORRECT)
		{
			return value.substring(0, value.offsetByCodePoints(0, maxLength));
		}
		throw new FacetViolationsException("String length " + length + " is greater than " + maxLength);
	}
}
