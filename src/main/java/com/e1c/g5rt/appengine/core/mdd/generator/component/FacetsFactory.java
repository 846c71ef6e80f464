/*
 * Supplies Dagger with the facet transformer set. Both get and the static provideFacets call
 * MdGeneratorModule.provideFacets, so each call returns six new processors. Preconditions rejects
 * a null result with an exception.
 */
package com.e1c.g5rt.appengine.core.mdd.generator.component;

import com.e1c.g5rt.appengine.core.mdd.generator.spi.FacetValueTransformer;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.Set;

@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class FacetsFactory implements Factory<Set<FacetValueTransformer<?>>> {
  @Override
  public Set<FacetValueTransformer<?>> get() {
    return provideFacets();
  }

  public static FacetsFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static Set<FacetValueTransformer<?>> provideFacets() {
    return Preconditions.checkNotNullFromProvides(MdGeneratorModule.provideFacets());
  }

  // The nested holder creates the single factory lazily, when create first touches it.
  private static final class InstanceHolder {
    private static final FacetsFactory INSTANCE = new FacetsFactory();
  }
}
