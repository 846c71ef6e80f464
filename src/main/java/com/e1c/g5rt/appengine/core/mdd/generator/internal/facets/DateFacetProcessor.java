/*
 * Applies a date facet's precision settings to one value. accepts picks date facets by type, and
 * transform unwraps the raw value, runs it through DateValueFacet and wraps the result again.
 */
package com.e1c.g5rt.appengine.core.mdd.generator.internal.facets;

import com.e1c.g5rt.appengine.core.mdd.common.facets.IDateFacetRtMetadata;
import com.e1c.g5rt.appengine.core.mdd.common.facets.IValueFacetRtMetadata;
import com.e1c.g5rt.appengine.core.mdd.common.value.Value;
import com.e1c.g5rt.appengine.core.mdd.common.value.ValueRtMetadataFactory;
import com.e1c.g5rt.appengine.core.mdd.generator.spi.FacetValueTransformer;
import com.e1c.g5rt.types.facets.DateValueFacet;

import org.threeten.bp.LocalDate;

public final class DateFacetProcessor implements FacetValueTransformer<IDateFacetRtMetadata> {
	@Override
	public boolean accepts(IValueFacetRtMetadata facet) {
		return facet instanceof IDateFacetRtMetadata;
	}

	@Override
	public Value transform(IDateFacetRtMetadata facet, Value value) {
		// Only values built by ValueRtMetadataFactory expose a raw object. Any other Value, or a
		// raw object that is not a LocalDate, is passed back unchanged rather than rejected.
		if (value instanceof ValueRtMetadataFactory) {
			Object valueObj = ((ValueRtMetadataFactory) value).getRawValue();
			if (valueObj instanceof LocalDate) {
				LocalDate localDate = (LocalDate) valueObj;
				return ValueRtMetadataFactory
						.of(new DateValueFacet(facet.precision(), facet.precisionControl()).apply(localDate));
			}
		}

		return value;
	}
}
