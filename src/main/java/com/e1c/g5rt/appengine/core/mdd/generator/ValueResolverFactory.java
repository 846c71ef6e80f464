/*
 * A Dagger factory for ValueResolver. get builds a new instance on every call from the two sets
 * supplied by the providers; nothing is cached here. The casts to raw Set bridge the wildcard
 * generics, which is why unchecked and rawtypes warnings are suppressed.
 */
package com.e1c.g5rt.appengine.core.mdd.generator;

import com.e1c.g5rt.appengine.core.mdd.generator.spi.TypeValueFactory;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;

import java.util.Set;

import javax.inject.Provider;

@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ValueResolverFactory implements Factory<ValueResolver> {
  // Supplies the resolvers for explicit sources, while implicitProvider supplies the
  // TypeValueFactory set used for defaults.
  private final Provider<Set<com.e1c.g5rt.appengine.core.mdd.generator.spi.ValueResolver<?>>> namedProvider;

  private final Provider<Set<TypeValueFactory>> implicitProvider;

  public ValueResolverFactory(
      Provider<Set<com.e1c.g5rt.appengine.core.mdd.generator.spi.ValueResolver<?>>> namedProvider,
      Provider<Set<TypeValueFactory>> implicitProvider) {
    this.namedProvider = namedProvider;
    this.implicitProvider = implicitProvider;
  }

  public ValueResolver createInstance() {
    // Both providers are read on each call, so every new ValueResolver receives whatever sets they
    // return at that moment.
    return newInstance((Set) namedProvider.get(), (Set) implicitProvider.get());
  }

  public static ValueResolverFactory create(
      Provider<Set<com.e1c.g5rt.appengine.core.mdd.generator.spi.ValueResolver<?>>> namedProvider,
      Provider<Set<TypeValueFactory>> implicitProvider) {
    return new ValueResolverFactory(namedProvider, implicitProvider);
  }

  public static ValueResolver newInstance(
      Set<com.e1c.g5rt.appengine.core.mdd.generator.spi.ValueResolver<?>> namedProvider,
      Set<TypeValueFactory> implicitProvider) {
    return new ValueResolver(namedProvider, implicitProvider);
  }

  @Override
  public ValueResolver get() {
    return createInstance();
  }
}
