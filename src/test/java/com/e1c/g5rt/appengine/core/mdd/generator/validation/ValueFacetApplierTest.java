/*
 * Checks how value facets change or refuse a value. Strings and numbers are cut or clamped under
 * CORRECT and refused with FacetViolationsException under RAISE_ERROR. Dates and times are cut to
 * their precision, and restrict facets refuse one given value. Each check wraps a raw value as a
 * constant, applies one facet and unwraps the result.
 */
package com.e1c.g5rt.appengine.core.mdd.generator.validation;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.e1c.g5rt.appengine.core.mdd.common.facets.IDateFacetRtMetadata;
import com.e1c.g5rt.appengine.core.mdd.common.facets.IDateTimeFacetRtMetadata;
import com.e1c.g5rt.appengine.core.mdd.common.facets.IRestrictDefaultValueFacetRtMetadata;
import com.e1c.g5rt.appengine.core.mdd.common.facets.IRestrictValueFacetRtMetadata;
import com.e1c.g5rt.appengine.core.mdd.common.facets.IValueFacetRtMetadata;
import com.e1c.g5rt.appengine.core.mdd.common.facets.NumberValueFacetRtMetadataBuilder;
import com.e1c.g5rt.appengine.core.mdd.common.facets.StringValueFacetRtMetadataBuilder;
import com.e1c.g5rt.appengine.core.mdd.common.value.Value;
import com.e1c.g5rt.appengine.core.mdd.common.value.ValueRtMetadataFactory;
import com.e1c.g5rt.appengine.core.mdd.generator.component.FacetsFactory;
import com.e1c.g5rt.types.facets.FacetViolationsException;
import com.e1c.g5rt.types.facets.LimitsControl;

import java.math.BigDecimal;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.threeten.bp.LocalDate;
import org.threeten.bp.LocalDateTime;

class ValueFacetApplierTest
{
	/**
	 * The applier is built from the full set of facets that FacetsFactory provides.
	 */
	private final ValueFacetApplier applier = ValueFacetApplierFactory.newInstance(FacetsFactory.provideFacets());

	@Test
	void stringIsCutToItsMaximumLengthOrRefused()
	{
		// A maximum length of 3 under CORRECT cuts abcdef to abc.
		assertEquals("abc", raw(apply(StringValueFacetRtMetadataBuilder.create().setMaxLength(3)
			.setLengthControl(LimitsControl.CORRECT).build(), "abcdef")));
		assertThrows(FacetViolationsException.class, () -> apply(StringValueFacetRtMetadataBuilder.create()
			.setMaxLength(3).setLengthControl(LimitsControl.RAISE_ERROR).build(), "abcdef"));
	}

	@Test
	void numberIsLimitedOrRefused()
	{
		NumberValueFacetRtMetadataBuilder facet = NumberValueFacetRtMetadataBuilder.create().setIntegerPartLength(3)
			.setFractionalPartLength(1).setMaxValue(new BigDecimal("500"));
		// 612.34 exceeds both the maximum of 500 and the single fractional digit; corrected, it
		// becomes 500. compareTo is used because BigDecimal.equals also compares scale.
		assertEquals(0, new BigDecimal("500").compareTo((BigDecimal)raw(apply(facet
			.setLimitValuesControl(LimitsControl.CORRECT).setPrecisionControl(LimitsControl.CORRECT).build(),
			new BigDecimal("612.34")))));
		// 612 breaks only the maximum value, so RAISE_ERROR refuses it.
		assertThrows(FacetViolationsException.class, () -> apply(facet
			.setLimitValuesControl(LimitsControl.RAISE_ERROR).build(), new BigDecimal("612")));
	}

	@Test
	void datesAreCutToTheirPrecision()
	{
		IDateFacetRtMetadata month = new IDateFacetRtMetadata()
		{
			@Override
			public int precision()
			{
				return 2;
			}

			@Override
			public LimitsControl precisionControl()
			{
				return LimitsControl.CORRECT;
			}
		};
		// With precision 2 and CORRECT, 17 May 2024 becomes 1 May 2024.
		assertEquals(LocalDate.of(2024, 5, 1), raw(apply(month, LocalDate.of(2024, 5, 17))));
		IDateTimeFacetRtMetadata seconds = new IDateTimeFacetRtMetadata()
		{
			@Override
			public int precision()
			{
				return 0;
			}

			@Override
			public LimitsControl precisionControl()
			{
				return LimitsControl.CORRECT;
			}
		};
		// Precision 0 drops the 123 milliseconds and keeps 10:30:15.
		assertEquals(LocalDateTime.of(2024, 5, 17, 10, 30, 15),
			raw(apply(seconds, LocalDateTime.of(2024, 5, 17, 10, 30, 15, 123_000_000))));
	}

	@Test
	void restrictedValueAndRestrictedDefaultAreRefused()
	{
		Value zero = ValueRtMetadataFactory.createConstant(BigDecimal.ZERO);
		// The restrict facet names the one value it refuses: zero fails, and one passes unchanged.
		IRestrictValueFacetRtMetadata restrictZero = () -> zero;
		assertThrows(FacetViolationsException.class, () -> applier.applyFacets(List.of(restrictZero), zero));
		assertEquals(BigDecimal.ONE, raw(applier.applyFacets(List.of(restrictZero),
			ValueRtMetadataFactory.createConstant(BigDecimal.ONE))));
		// RESTRICT_UNDEFINED refuses the undefined value.
		assertThrows(FacetViolationsException.class, () -> applier.applyFacets(
			List.of(IRestrictDefaultValueFacetRtMetadata.RESTRICT_UNDEFINED), ValueRtMetadataFactory.UNDEFINED));
	}

	private Value apply(IValueFacetRtMetadata facet, Object value)
	{
		return applier.applyFacets(List.of(facet), ValueRtMetadataFactory.createConstant(value));
	}

	/**
	 * Assumes the result is a ValueRtMetadataFactory; any other Value would throw
	 * ClassCastException.
	 */
	private static Object raw(Value value)
	{
		return ((ValueRtMetadataFactory)value).getRawValue();
	}
}
