// Stand-in for the platform's restricted-value facet metadata; only what this module calls.
package com.e1c.g5rt.appengine.core.mdd.common.facets;

import com.e1c.g5rt.appengine.core.mdd.common.value.Value;

/**
 * A value an attribute may not take.
 */
public interface IRestrictValueFacetRtMetadata extends IValueFacetRtMetadata
{
	Value restrictedValue();
}
