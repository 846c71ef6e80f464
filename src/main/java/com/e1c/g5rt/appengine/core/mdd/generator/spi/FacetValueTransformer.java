package com.e1c.g5rt.appengine.core.mdd.generator.spi;

import com.e1c.annotations.Nullable;
import com.e1c.g5rt.appengine.core.mdd.common.facets.IValueFacetRtMetadata;
import com.e1c.g5rt.appengine.core.mdd.common.value.Value;

/**
 * Transforms a value according to a facet it accepts.
 */
public interface FacetValueTransformer<TFacet extends IValueFacetRtMetadata>
{
	/**
	 * accepts takes any facet, while transform takes only TFacet and may return null.
	 */
	boolean accepts(IValueFacetRtMetadata facet);
	@Nullable
	Value transform(TFacet facet, Value oldValue);
}
