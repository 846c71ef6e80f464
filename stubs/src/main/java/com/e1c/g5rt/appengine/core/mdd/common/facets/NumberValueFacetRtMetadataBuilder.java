// Stand-in for the platform's builder of number facet metadata; only what this module calls.
package com.e1c.g5rt.appengine.core.mdd.common.facets;

import com.e1c.g5rt.types.facets.LimitsControl;

import java.math.BigDecimal;
import java.util.Objects;

/**
 * Builds {@link INumberValueFacetRtMetadata}.
 */
public final class NumberValueFacetRtMetadataBuilder
{
	private int integerPartLength;
	private int fractionalPartLength;
	private BigDecimal maxValue;
	private BigDecimal minValue;
	private LimitsControl limitValuesControl = LimitsControl.RAISE_ERROR;
	private LimitsControl precisionControl = LimitsControl.RAISE_ERROR;

	private NumberValueFacetRtMetadataBuilder()
	{
	}

	public static NumberValueFacetRtMetadataBuilder create()
	{
		return new NumberValueFacetRtMetadataBuilder();
	}

	public NumberValueFacetRtMetadataBuilder setIntegerPartLength(int integerPartLength)
	{
		this.integerPartLength = integerPartLength;
		return this;
	}

	public NumberValueFacetRtMetadataBuilder setFractionalPartLength(int fractionalPartLength)
	{
		this.fractionalPartLength = fractionalPartLength;
		return this;
	}

	public NumberValueFacetRtMetadataBuilder setMaxValue(BigDecimal maxValue)
	{
		this.maxValue = maxValue;
		return this;
	}

	public NumberValueFacetRtMetadataBuilder setMinValue(BigDecimal minValue)
	{
		this.minValue = minValue;
		return this;
	}

	public NumberValueFacetRtMetadataBuilder setLimitValuesControl(LimitsControl limitValuesControl)
	{
		this.limitValuesControl = Objects.requireNonNull(limitValuesControl);
		return this;
	}

	public NumberValueFacetRtMetadataBuilder setPrecisionControl(LimitsControl precisionControl)
	{
		this.precisionControl = Objects.requireNonNull(precisionControl);
		return this;
	}

	public INumberValueFacetRtMetadata build()
	{
		return new NumberFacet(integerPartLength, fractionalPartLength, maxValue, minValue, limitValuesControl,
			precisionControl);
	}

	// BigDecimal bounds compare by value, not by scale.
	private record NumberFacet(int integerPartLength, int fractionalPartLength, BigDecimal maxValue,
		BigDecimal minValue, LimitsControl limitValuesControl, LimitsControl precisionControl)
		implements INumberValueFacetRtMetadata
	{
		NumberFacet
		{
			maxValue = maxValue == null ? null : maxValue.stripTrailingZeros();
			minValue = minValue == null ? null : minValue.stripTrailingZeros();
		}
	}
}
