/*
 * Applies a number facet's length, bounds and control settings to one value. accepts picks number
 * facets by type, and transform rebuilds BigDecimal raw values through NumberValueFacet, passing
 * anything else through unchanged.
 */
package com.e1c.g5rt.appengine.core.mdd.generator.internal.facets;

import com.e1c.g5rt.appengine.core.mdd.common.facets.INumberValueFacetRtMetadata;
import com.e1c.g5rt.appengine.core.mdd.common.facets.IValueFacetRtMetadata;
import com.e1c.g5rt.appengine.core.mdd.common.value.Value;
import com.e1c.g5rt.appengine.core.mdd.common.value.ValueRtMetadataFactory;
import com.e1c.g5rt.appengine.core.mdd.generator.spi.FacetValueTransformer;
import com.e1c.g5rt.types.facets.NumberValueFacet;

import java.math.BigDecimal;

public final class NumberValueFacetProcessor implements FacetValueTransformer<INumberValueFacetRtMetadata> {
	@Override
	public boolean accepts(IValueFacetRtMetadata facet) {
		return facet instanceof INumberValueFacetRtMetadata;
	}

	@Override
	public Value transform(INumberValueFacetRtMetadata facet, Value value) {
		// Only a ValueRtMetadataFactory holding a BigDecimal is adjusted. Other Values and other
		// raw types return untouched.
		if (value instanceof ValueRtMetadataFactory) {
			Object valueObj = ((ValueRtMetadataFactory) value).getRawValue();
			if (valueObj instanceof BigDecimal) {
				BigDecimal bigDecimal = (BigDecimal) valueObj;
				// All six facet settings go to the NumberValueFacet constructor by position:
				// integer length, fractional length, max, min, limit control, then precision
				// control.
				return ValueRtMetadataFactory.of(
						new NumberValueFacet(facet.integerPartLength(), facet.fractionalPartLength(),
								facet.maxValue(), facet.minValue(), facet.limitValuesControl(), facet.precisionControl())
								.apply(bigDecimal));
			}
		}

		return value;
	}
}
