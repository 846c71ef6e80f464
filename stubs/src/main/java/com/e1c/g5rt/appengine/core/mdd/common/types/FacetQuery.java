// Stand-in for the platform's query for type facets; only what this module calls.
package com.e1c.g5rt.appengine.core.mdd.common.types;

/**
 * Asks for the facets of the given class.
 */
public record FacetQuery<T extends TypeFacet>(Class<T> facetClass)
{
}
