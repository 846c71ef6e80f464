/*
 * Builds ModuleMetadataProducer instances for Dagger from five javax.inject providers. Each get()
 * reads one value from every provider and passes them to the producer's constructor. The static
 * create method wraps a set of providers in a new factory. The static newInstance builds a
 * producer directly from dependencies that are already resolved, so the injection path and direct
 * callers share the same constructor call.
 */
package com.e1c.g5rt.appengine.core.mdd.generator.internal;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;

import java.util.Set;

import javax.inject.Provider;

import com.e1c.g5rt.appengine.core.bsl.compiletime.api.CompileEnvironmentFactory;
import com.e1c.g5rt.appengine.core.bsl.compiletime.api.CtEnvironmentProvider;
import com.e1c.g5rt.appengine.core.bsl.compiletime.api.EventHandlerResolver;
import com.e1c.g5rt.appengine.core.mdd.common.CommonServices;
import com.e1c.g5rt.appengine.core.mdd.generator.spi.ModuleCodeGenerator;

@DaggerGenerated
public final class GeneratorFactory implements Factory<ModuleMetadataProducer> {
  private final Provider<CtEnvironmentProvider> compilerServiceProvider;

  private final Provider<EventHandlerResolver> handlerResolverProvider;

  private final Provider<CompileEnvironmentFactory> envFactoryProvider;

  /**
   * The whole set of module code generators is passed to the producer unchanged; how many there
   * are depends only on what the provider returns.
   */
  private final Provider<Set<ModuleCodeGenerator>> extensionsProvider;

  private final Provider<CommonServices> commonProvider;

  public GeneratorFactory(
      Provider<CtEnvironmentProvider> compilerServiceProvider,
      Provider<EventHandlerResolver> handlerResolverProvider,
      Provider<CompileEnvironmentFactory> envFactoryProvider,
      Provider<Set<ModuleCodeGenerator>> extensionsProvider,
      Provider<CommonServices> commonProvider) {
    this.compilerServiceProvider = compilerServiceProvider;
    this.handlerResolverProvider = handlerResolverProvider;
    this.envFactoryProvider = envFactoryProvider;
    this.extensionsProvider = extensionsProvider;
    this.commonProvider = commonProvider;
  }

  @Override
  public ModuleMetadataProducer get() {
    // Every call asks all five providers again, so whether two producers share a dependency
    // depends on how each provider is scoped. The argument order must match the parameter order of
    // newInstance.
    return newInstance(compilerServiceProvider.get(), handlerResolverProvider.get(),
        envFactoryProvider.get(), extensionsProvider.get(), commonProvider.get());
  }

  public static GeneratorFactory create(
      Provider<CtEnvironmentProvider> compilerServiceProvider,
      Provider<EventHandlerResolver> handlerResolverProvider,
      Provider<CompileEnvironmentFactory> envFactoryProvider,
      Provider<Set<ModuleCodeGenerator>> extensionsProvider,
      Provider<CommonServices> commonProvider) {
    return new GeneratorFactory(compilerServiceProvider, handlerResolverProvider,
        envFactoryProvider, extensionsProvider, commonProvider);
  }

  /**
   * Keeps the only constructor call in one place, which get() also goes through. Changing the
   * producer's constructor means changing this method together with the order in which get()
   * passes its arguments.
   */
  public static ModuleMetadataProducer newInstance(CtEnvironmentProvider compilerService,
      EventHandlerResolver handlerResolver, CompileEnvironmentFactory envFactory,
      Set<ModuleCodeGenerator> extensions, CommonServices common) {
    return new ModuleMetadataProducer(compilerService, handlerResolver, envFactory, extensions, common);
  }
}
