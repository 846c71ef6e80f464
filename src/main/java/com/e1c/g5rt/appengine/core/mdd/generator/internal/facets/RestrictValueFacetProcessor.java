/*
 * Rejects the single value a facet marks as restricted. transform throws FacetViolationsException
 * when the value equals it, and otherwise returns the value unchanged.
 */
package com.e1c.g5rt.appengine.core.mdd.generator.internal.facets;

import com.e1c.g5rt.appengine.core.mdd.common.facets.IRestrictValueFacetRtMetadata;
import com.e1c.g5rt.appengine.core.mdd.common.facets.IValueFacetRtMetadata;
import com.e1c.g5rt.appengine.core.mdd.common.value.Value;
import com.e1c.g5rt.appengine.core.mdd.common.value.ValueRtMetadataFactory;
import com.e1c.g5rt.appengine.core.mdd.generator.spi.FacetValueTransformer;
import com.e1c.g5rt.types.facets.FacetViolationsException;
import com.e1c.g5rt.types.utils.IMessageList;

public final class RestrictValueFacetProcessor implements FacetValueTransformer<IRestrictValueFacetRtMetadata> {
	@Override
	public boolean accepts(IValueFacetRtMetadata facet) {
		return facet instanceof IRestrictValueFacetRtMetadata;
	}

	@Override
	public Value transform(IRestrictValueFacetRtMetadata facet, Value value) {
		if (facet.restrictedValue().isValueEquals(value)) {
			// When the raw object is reachable, its toString goes into the message. Otherwise a
			// generic message with no value text is used.
			if (value instanceof ValueRtMetadataFactory) {
				Object valueObj = ((ValueRtMetadataFactory) value).getRawValue();
				throw new FacetViolationsException(IMessageList.Messages.value_is_restricted_facet_violation(valueObj.toString()));
			}

			throw new FacetViolationsException(IMessageList.Messages.this_value_is_restricted_facet_violation());
		}

		return value;
	}
}
