/*
 * Dagger factory for EModelPackageMapper. get() takes a DesigntimeContextProvider from the
 * injected Provider on every call and passes it to the package-private injected constructor. Each
 * call therefore gives a new mapper with its own package cache. The static create and newInstance
 * methods build the factory or the mapper directly.
 */
package com.e1c.g5rt.appengine.core.mdd.generator.internal.modelextension;

import com.e1c.g5rt.appengine.core.designtime.DesigntimeContextProvider;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;

import javax.inject.Provider;

@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class EModelPackageMapperFactory implements Factory<EModelPackageMapper> {
  private final Provider<DesigntimeContextProvider> designTimeProvider;

  public EModelPackageMapperFactory(Provider<DesigntimeContextProvider> designTimeProvider) {
    this.designTimeProvider = designTimeProvider;
  }

  @Override
  public EModelPackageMapper get() {
    return newInstance(designTimeProvider.get());
  }

  public static EModelPackageMapperFactory create(
      Provider<DesigntimeContextProvider> designTimeProvider) {
    return new EModelPackageMapperFactory(designTimeProvider);
  }

  public static EModelPackageMapper newInstance(DesigntimeContextProvider designTimeProvider) {
    return new EModelPackageMapper(designTimeProvider);
  }
}
