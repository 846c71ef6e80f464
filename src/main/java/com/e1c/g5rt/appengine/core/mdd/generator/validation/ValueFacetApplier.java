/*
 * Transforms a value by applying value facets in order: each facet metadata is matched against the
 * injected transformers through accepts, and every matching transformer rewrites the current value
 * in turn, its output feeding the next.
 */
package com.e1c.g5rt.appengine.core.mdd.generator.validation;

import com.e1c.g5rt.appengine.core.mdd.common.facets.IValueFacetRtMetadata;
import com.e1c.g5rt.appengine.core.mdd.common.value.Value;
import com.e1c.g5rt.appengine.core.mdd.generator.spi.FacetValueTransformer;

import java.util.Collection;
import java.util.List;
import java.util.Set;

import java8.util.stream.Collectors;
import java8.util.stream.StreamSupport;

import javax.inject.Inject;

public final class ValueFacetApplier {

    /**
     * A metadata may match several transformers; they run in this set's iteration order.
     */
    private final Set<FacetValueTransformer<?>> facets;

    @Inject
    ValueFacetApplier(Set<FacetValueTransformer<?>> facets) {
        this.facets = facets;
    }

    public Value applyFacets(
            Collection<IValueFacetRtMetadata> facets,
            Value value) {
        Value lastValue = value;
        for (IValueFacetRtMetadata md : facets) {
            List<FacetValueTransformer<?>> facetGens = findFacetHandlers(md);
            if (facetGens.isEmpty()) {
                // Metadata that no transformer accepts is an error, not a silent skip.
                throw new IllegalStateException("Wrong facet md " + md.getClass().getName());
            }
            for (FacetValueTransformer facetGen : facetGens) {
                lastValue = facetGen.transform(md, lastValue);
                // A null from any transformer stops the chain and makes the whole result null.
                if (lastValue == null) {
                    return null;
                }
            }
        }
        return lastValue;
    }

    @SuppressWarnings("unchecked")
    private List<FacetValueTransformer<?>> findFacetHandlers(IValueFacetRtMetadata md) {
        return StreamSupport.stream(facets)
            .filter(f -> f.accepts(md))
            .collect(Collectors.<FacetValueTransformer<?>>toList());
    }
}
