// Stand-in for the platform's number precision and limits facet; only what this module calls.
package com.e1c.g5rt.types.facets;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

/**
 * Keeps numbers within a precision (integer digits, fraction digits) and optional minimal and maximal values.
 */
public final class NumberValueFacet
{
	private final int integerPartLength;
	private final int fractionalPartLength;
	private final BigDecimal maxValue;
	private final BigDecimal minValue;
	private final LimitsControl limitValuesControl;
	private final LimitsControl precisionControl;

	public NumberValueFacet(int integerPartLength, int fractionalPartLength, BigDecimal maxValue, BigDecimal minValue,
		LimitsControl limitValuesControl, LimitsControl precisionControl)
	{
		this.integerPartLength = integerPartLength;
		this.fractionalPartLength = fractionalPartLength;
		this.maxValue = maxValue;
		this.minValue = minValue;
		this.limitValuesControl = limitValuesControl;
		this.precisionControl = precisionControl;
	}

	/**
	 * The greatest number with the given digits: (3, 2) gives 999.99.
	 */
	public static BigDecimal getMaxValueForPrecision(int integerPartLength, int fractionalPartLength)
	{
		return BigDecimal.TEN.pow(integerPartLength).subtract(BigDecimal.ONE.movePointLeft(fractionalPartLength))
			.setScale(fractionalPartLength, RoundingMode.UNNECESSARY);
	}

	public BigDecimal apply(BigDecimal value)
	{
		List<String> violations = new ArrayList<>();
		BigDecimal result = value;
		if (result.stripTrailingZeros().scale() > fractionalPartLength)
		{
			if (precisionControl == LimitsControl.CORRECT)
			{
				result = result.setScale(fractionalPartLength, RoundingMode.HALF_UP);
			}
			else
			{
				violations.add("Number " + value.toPlainString() + " has more than " + fractionalPartLength
					+ " fraction digits");
			}
		}
		BigDecimal precisionMax = getMaxValueForPrecision(integerPartLength, fractionalPartLength);
		if (result.abs().compareTo(precisionMax) > 0)
		{
			if (precisionControl == LimitsControl.CORRECT)
			{
				result = result.signum() < 0 ? precisionMax.negate() : precisionMax;
			}
			else
			{
				violations.add("Number " + value.toPlainString() + " has more than " + integerPartLength
					+ " integer digits");
			}
		}
		if (maxValue != null && result.compareTo(maxValue) > 0)
		{
			result = limit(result, maxValue, "greater", violations);
		}
		if (minValue != null && result.compareTo(minValue) < 0)
		{
			result = limit(result, minValue, "less", violations);
		}
		if (!violations.isEmpty())
		{
			throw new FacetViolationsException(violations);
		}
		return result;
	}

	private BigDecimal limit(BigDecimal value, BigDecimal bound, String relation, List<String> violations)
	{
		if (limitValuesControl == LimitsControl.CORRECT)
		{
			return bound;
		}
		violations.add("Number " + value.toPlainString() + " is " + relation + " than " + bound.toPlainString());
		return value;
	}
}
