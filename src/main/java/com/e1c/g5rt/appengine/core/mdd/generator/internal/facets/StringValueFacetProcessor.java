/*
 * Applies a string facet's length settings to one value. accepts picks string facets by type, and
 * transform rebuilds String raw values through StringValueFacet, passing other values through
 * unchanged.
 */
package com.e1c.g5rt.appengine.core.mdd.generator.internal.facets;

import com.e1c.g5rt.appengine.core.mdd.common.facets.IStringValueFacetRtMetadata;
import com.e1c.g5rt.appengine.core.mdd.common.facets.IValueFacetRtMetadata;
import com.e1c.g5rt.appengine.core.mdd.common.value.Value;
import com.e1c.g5rt.appengine.core.mdd.common.value.ValueRtMetadataFactory;
import com.e1c.g5rt.appengine.core.mdd.generator.spi.FacetValueTransformer;
import com.e1c.g5rt.types.facets.StringValueFacet;

public final class StringValueFacetProcessor implements FacetValueTransformer<IStringValueFacetRtMetadata> {
	@Override
	public boolean accepts(IValueFacetRtMetadata facet) {
		return facet instanceof IStringValueFacetRtMetadata;
	}

	@Override
	public Value transform(IStringValueFacetRtMetadata facet, Value value) {
		// Values that are not ValueRtMetadataFactory, or whose raw object is not a String, return
		// as is.
		if (value instanceof ValueRtMetadataFactory) {
			Object valueObj = ((ValueRtMetadataFactory) value).getRawValue();
			if (valueObj instanceof String) {
				String str = (String) valueObj;
				return ValueRtMetadataFactory
						.of(new StringValueFacet(facet.maxLength(), facet.lengthControl()).apply(str));
			}
		}

		return value;
	}
}
