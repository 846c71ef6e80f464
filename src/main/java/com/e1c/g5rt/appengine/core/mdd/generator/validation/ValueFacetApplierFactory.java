/*
 * Supplies ValueFacetApplier instances through Dagger's Factory interface: get reads the
 * transformer set from the provider and builds an applier, while newInstance builds one from a
 * given set directly.
 */
package com.e1c.g5rt.appengine.core.mdd.generator.validation;

import com.e1c.g5rt.appengine.core.mdd.generator.spi.FacetValueTransformer;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;

import java.util.Set;

import javax.inject.Provider;

@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ValueFacetApplierFactory implements Factory<ValueFacetApplier> {
  private final Provider<Set<FacetValueTransformer<?>>> facetsProvider;

  public ValueFacetApplierFactory(Provider<Set<FacetValueTransformer<?>>> facetsProvider) {
    this.facetsProvider = facetsProvider;
  }

  @Override
  public ValueFacetApplier get() {
    // Nothing is cached; every get asks the provider again and creates a new applier.
    return newInstance(facetsProvider.get());
  }

  public static ValueFacetApplierFactory create(Provider<Set<FacetValueTransformer<?>>> facetsProvider) {
    return new ValueFacetApplierFactory(facetsProvider);
  }

  public static ValueFacetApplier newInstance(Set<FacetValueTransformer<?>> facets) {
    return new ValueFacetApplier(facets);
  }
}
