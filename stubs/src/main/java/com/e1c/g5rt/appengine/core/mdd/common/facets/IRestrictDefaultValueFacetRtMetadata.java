// Stand-in for the platform's restricted-default-value facet metadata; only what this module calls.
package com.e1c.g5rt.appengine.core.mdd.common.facets;

import com.e1c.g5rt.appengine.core.mdd.common.value.Value;
import com.e1c.g5rt.appengine.core.mdd.common.value.ValueRtMetadataFactory;

import java.util.Objects;

/**
 * The default (empty) value of a type that an attribute may not take.
 */
public interface IRestrictDefaultValueFacetRtMetadata extends IValueFacetRtMetadata
{
	IRestrictDefaultValueFacetRtMetadata RESTRICT_UNDEFINED = of(ValueRtMetadataFactory.UNDEFINED);

	Value defaultValue();

	static IRestrictDefaultValueFacetRtMetadata of(Value defaultValue)
	{
		return new RestrictDefault(defaultValue);
	}

	record RestrictDefault(Value defaultValue) implements IRestrictDefaultValueFacetRtMetadata
	{
		public RestrictDefault
		{
			Objects.requireNonNull(defaultValue);
		}
	}
}
