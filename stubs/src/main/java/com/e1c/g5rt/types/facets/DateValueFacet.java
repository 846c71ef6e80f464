// Stand-in for the platform's date precision facet; only what this module calls.
package com.e1c.g5rt.types.facets;

import org.threeten.bp.LocalDate;

/**
 * Keeps dates to a precision: the number of leading components kept, 1 (year), 2 (year and month) or 3 and more
 * (the whole date). The dropped components become 1.
 */
public final class DateValueFacet
{
	private final int precision;
	private final LimitsControl precisionControl;

	public DateValueFacet(int precision, LimitsControl precisionControl)
	{
		this.precision = precision;
		this.precisionControl = precisionControl;
	}

	public LocalDate apply(LocalDate value)
	{
		LocalDate truncated = value;
		if (precision <= 1)
		{
			truncated = value.withDayOfYear(1);
		}
		else if (precision == 2)
		{
			truncated = value.withDayOfMonth(1);
		}
		if (truncated.equals(value) || precisionControl == LimitsControl.CORRECT)
		{
			return truncated;
		}
		throw new FacetViolationsException("Date " + value + " is more precise than the facet allows");
	}
}
