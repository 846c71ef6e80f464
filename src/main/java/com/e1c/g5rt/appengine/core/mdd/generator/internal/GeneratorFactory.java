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
  private final Provider<CtEnvironmentProvider> ctEnvProviderProvider;

  private final Provider<EventHandlerResolver> handlerResolverProvider;

  private final Provider<CompileEnvironmentFactory> envFactoryProvider;

  private final Provider<Set<ModuleCodeGenerator>> specsProvider;

  private final Provider<CommonServices> commonProvider;

  public GeneratorFactory(
      Provider<CtEnvironmentProvider> ctEnvProviderProvider,
      Provider<EventHandlerResolver> handlerResolverProvider,
      Provider<CompileEnvironmentFactory> envFactoryProvider,
      Provider<Set<ModuleCodeGenerator>> specsProvider,
      Provider<CommonServices> commonProvider) {
    this.ctEnvProviderProvider = ctEnvProviderProvider;
    this.handlerResolverProvider = handlerResolverProvider;
    this.envFactoryProvider = envFactoryProvider;
    this.specsProvider = specsProvider;
    this.commonProvider = commonProvider;
  }

  @Override
  public ModuleMetadataProducer get() {
    return newInstance(ctEnvProviderProvider.get(), handlerResolverProvider.get(),
        envFactoryProvider.get(), specsProvider.get(), commonProvider.get());
  }

  public static GeneratorFactory create(
      Provider<CtEnvironmentProvider> ctEnvProviderProvider,
      Provider<EventHandlerResolver> handlerResolverProvider,
      Provider<CompileEnvironmentFactory> envFactoryProvider,
      Provider<Set<ModuleCodeGenerator>> specsProvider,
      Provider<CommonServices> commonProvider) {
    return new GeneratorFactory(ctEnvProviderProvider, handlerResolverProvider,
        envFactoryProvider, specsProvider, commonProvider);
  }

  public static ModuleMetadataProducer newInstance(CtEnvironmentProvider ctEnvProvider,
      EventHandlerResolver handlerResolver, CompileEnvironmentFactory envFactory,
      Set<ModuleCodeGenerator> specs, CommonServices common) {
    return new ModuleMetadataProducer(ctEnvProvider, handlerResolver, envFactory, specs, common);
  }
}
