// Stand-in for the platform's date-time precision facet; only what this module calls.
package com.e1c.g5rt.types.facets;

import org.threeten.bp.LocalDateTime;

/**
 * Keeps date-times to a precision: the number of fraction-of-second digits kept (0 to 9).
 */
public final class DateTimeValueFacet
{
	private final int precision;
	private final LimitsControl precisionControl;

	public DateTimeValueFacet(int precision, LimitsControl precisionControl)
	{
		this.precision = precision;
		this.precisionControl = precisionControl;
	}

	public LocalDateTime apply(LocalDateTime value)
	{
		int digits = Math.max(0, Math.min(9, precision));
		int unit = (int)Math.pow(10, 9 - digits);
		int nanos = value.getNano() / unit * unit;
		if (nanos == value.getNano())
		{
			return value;
		}
		if (precisionControl == LimitsControl.CORRECT)
		{
			return value.withNano(nanos);
		}
		throw new FacetViolationsException("Time " + value + " has more than " + digits + " fraction-of-second digits");
	}
}
