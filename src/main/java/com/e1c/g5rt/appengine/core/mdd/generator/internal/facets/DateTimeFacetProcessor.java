/*
 * Applies a date-time facet's precision settings to one value. accepts picks date-time facets by
 * type, and transform unwraps the raw value, runs it through DateTimeValueFacet and wraps the
 * result again.
 */
package com.e1c.g5rt.appengine.core.mdd.generator.internal.facets;

import com.e1c.g5rt.appengine.core.mdd.common.facets.IDateTimeFacetRtMetadata;
import com.e1c.g5rt.appengine.core.mdd.common.facets.IValueFacetRtMetadata;
import com.e1c.g5rt.appengine.core.mdd.common.value.Value;
import com.e1c.g5rt.appengine.core.mdd.common.value.ValueRtMetadataFactory;
import com.e1c.g5rt.appengine.core.mdd.generator.spi.FacetValueTransformer;
import com.e1c.g5rt.types.facets.DateTimeValueFacet;

import org.threeten.bp.LocalDateTime;

public final class DateTimeFacetProcessor implements FacetValueTransformer<IDateTimeFacetRtMetadata> {
	@Override
	public boolean accepts(IValueFacetRtMetadata facet) {
		return facet instanceof IDateTimeFacetRtMetadata;
	}

	@Override
	public Value transform(IDateTimeFacetRtMetadata facet, Value value) {
		// Values not built by ValueRtMetadataFactory are returned as is. So are raw objects that
		// are not a LocalDateTime, including a plain LocalDate.
		if (value instanceof ValueRtMetadataFactory) {
			Object valueObj = ((ValueRtMetadataFactory) value).getRawValue();
			if (valueObj instanceof LocalDateTime) {
				LocalDateTime localDateTime = (LocalDateTime) valueObj;
				return ValueRtMetadataFactory
						.of(new DateTimeValueFacet(facet.precision(), facet.precisionControl()).apply(localDateTime));
			}
		}

		return value;
	}
}
