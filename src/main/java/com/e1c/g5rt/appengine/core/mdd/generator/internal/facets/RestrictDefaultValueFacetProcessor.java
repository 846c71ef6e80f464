/*
 * Checks a value against a facet's default value and never changes it. If the two are equal,
 * transform throws FacetViolationsException. Otherwise it returns the same value object.
 */
package com.e1c.g5rt.appengine.core.mdd.generator.internal.facets;

import com.e1c.g5rt.appengine.core.mdd.common.facets.IRestrictDefaultValueFacetRtMetadata;
import com.e1c.g5rt.appengine.core.mdd.common.facets.IValueFacetRtMetadata;
import com.e1c.g5rt.appengine.core.mdd.common.value.Value;
import com.e1c.g5rt.appengine.core.mdd.common.value.ValueRtMetadataFactory;
import com.e1c.g5rt.appengine.core.mdd.generator.spi.FacetValueTransformer;
import com.e1c.g5rt.types.facets.FacetViolationsException;
import com.e1c.g5rt.types.utils.IMessageList;

public final class RestrictDefaultValueFacetProcessor implements FacetValueTransformer<IRestrictDefaultValueFacetRtMetadata> {
	@Override
	public boolean accepts(IValueFacetRtMetadata facet) {
		return facet instanceof IRestrictDefaultValueFacetRtMetadata;
	}

	@Override
	public Value transform(IRestrictDefaultValueFacetRtMetadata facet, Value value) {
		if (facet.defaultValue().isValueEquals(value)) {
			// A match on UNDEFINED gets its own message. Any other match with the default is
			// reported as an empty value.
			if (value.isValueEquals(ValueRtMetadataFactory.UNDEFINED)) {
				throw new FacetViolationsException(IMessageList.Messages.undefined_value_is_restricted());
			}
			
			throw new FacetViolationsException(IMessageList.Messages.empty_value_is_restricted_facet_violation());
		}

		return value;
	}
}
