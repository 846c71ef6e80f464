/*
 * Provides ImportsChecker instances for injection by pulling a NamespaceRegistry and a
 * StdNamespaceProvider from their providers. Each get or provide call resolves both providers
 * again and builds a new checker.
 */
package com.e1c.g5rt.appengine.core.mdd.generator.internal;

import com.e1c.g5rt.appengine.core.designtime.NamespaceRegistry;
import com.e1c.g5rt.appengine.core.mdd.common.types.providers.StdNamespaceProvider;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;

import javax.inject.Provider;

@DaggerGenerated
public final class ImportsCheckerFactory implements Factory<ImportsChecker> {
  /**
   * Resolved on each provide call, never cached here.
   */
  private final Provider<NamespaceRegistry> registryProvider;

  private final Provider<StdNamespaceProvider> namespaceProviderProvider;

  public ImportsCheckerFactory(
      Provider<NamespaceRegistry> registryProvider,
      Provider<StdNamespaceProvider> namespaceProviderProvider) {
    this.registryProvider = registryProvider;
    this.namespaceProviderProvider = namespaceProviderProvider;
  }

  @Override
  public ImportsChecker get() {
    // get and provide behave the same; both return a fresh instance.
    return provide();
  }

  /**
   * Wraps the given providers without resolving them.
   */
  public static ImportsCheckerFactory create(
      Provider<NamespaceRegistry> registryProvider,
      Provider<StdNamespaceProvider> namespaceProviderProvider) {
    return new ImportsCheckerFactory(registryProvider, namespaceProviderProvider);
  }

  /**
   * Builds a checker straight from ready dependencies and skips the providers.
   */
  public static ImportsChecker newInstance(
      NamespaceRegistry registry, StdNamespaceProvider namespaceProvider) {
    return new ImportsChecker(registry, namespaceProvider);
  }

	public ImportsChecker provide() {
		return newInstance(registryProvider.get(), namespaceProviderProvider.get());
	}
}
