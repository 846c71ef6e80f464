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

  private final Provider<EventHandlerResolver> projectCompilerProvider;

  private final Provider<CompileEnvironmentFactory> compilerSettingsProvider;

  private final Provider<Set<ModuleCodeGenerator>> specsProvider;

  private final Provider<CommonServices> commonProvider;

  public GeneratorFactory(
      Provider<CtEnvironmentProvider> compilerServiceProvider,
      Provider<EventHandlerResolver> projectCompilerProvider,
      Provider<CompileEnvironmentFactory> compilerSettingsProvider,
      Provider<Set<ModuleCodeGenerator>> specsProvider,
      Provider<CommonServices> commonProvider) {
    this.compilerServiceProvider = compilerServiceProvider;
    this.projectCompilerProvider = projectCompilerProvider;
    this.compilerSettingsProvider = compilerSettingsProvider;
    this.specsProvider = specsProvider;
    this.commonProvider = commonProvider;
  }

  @Override
  public ModuleMetadataProducer get() {
    return newInstance(compilerServiceProvider.get(), projectCompilerProvider.get(),
        compilerSettingsProvider.get(), specsProvider.get(), commonProvider.get());
  }

  public static GeneratorFactory create(
      Provider<CtEnvironmentProvider> compilerServiceProvider,
      Provider<EventHandlerResolver> projectCompilerProvider,
      Provider<CompileEnvironmentFactory> compilerSettingsProvider,
      Provider<Set<ModuleCodeGenerator>> specsProvider,
      Provider<CommonServices> commonProvider) {
    return new GeneratorFactory(compilerServiceProvider, projectCompilerProvider,
        compilerSettingsProvider, specsProvider, commonProvider);
  }

  public static ModuleMetadataProducer newInstance(CtEnvironmentProvider compilerService,
      EventHandlerResolver projectCompiler, CompileEnvironmentFactory compilerSettings,
      Set<ModuleCodeGenerator> specs, CommonServices common) {
    return new ModuleMetadataProducer(compilerService, projectCompiler, compilerSettings, specs, common);
  }
}
