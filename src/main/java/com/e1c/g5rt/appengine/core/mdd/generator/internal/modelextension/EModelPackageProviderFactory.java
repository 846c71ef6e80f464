/*
 * Dagger factory for EModelPackageProvider. get() asks both injected Providers for a mapper and a
 * metadata resolver on every call and hands them to the package-private constructor, so each call
 * builds a new provider. Whether the mapper is shared between providers depends on how its
 * Provider is bound. create and newInstance offer the same construction as static methods.
 */
package com.e1c.g5rt.appengine.core.mdd.generator.internal.modelextension;

import com.e1c.g5rt.appengine.core.rtmetadata.api.IRtMetadataResolver;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;

import javax.inject.Provider;

@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class EModelPackageProviderFactory implements Factory<EModelPackageProvider> {
  private final Provider<EModelPackageMapper> mapperProvider;

  private final Provider<IRtMetadataResolver> resolverProvider;

  public EModelPackageProviderFactory(Provider<EModelPackageMapper> mapperProvider,
      Provider<IRtMetadataResolver> resolverProvider) {
    this.mapperProvider = mapperProvider;
    this.resolverProvider = resolverProvider;
  }

  @Override
  public EModelPackageProvider get() {
    return newInstance(mapperProvider.get(), resolverProvider.get());
  }

  public static EModelPackageProviderFactory create(Provider<EModelPackageMapper> mapperProvider,
      Provider<IRtMetadataResolver> resolverProvider) {
    return new EModelPackageProviderFactory(mapperProvider, resolverProvider);
  }

  public static EModelPackageProvider newInstance(EModelPackageMapper mapper,
      IRtMetadataResolver resolver) {
    return new EModelPackageProvider(mapper, resolver);
  }
}
