package com.e1c.g5rt.appengine.core.mdd.generator.internal;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;

import java.util.Set;

import javax.inject.Provider;

import com.e1c.g5rt.appengine.core.bsl.compiletime.api.CompilerService;
import com.e1c.g5rt.appengine.core.bsl.compiletime.api.CompilerSettings;
import com.e1c.g5rt.appengine.core.bsl.compiletime.api.ProjectCompiler;
import com.e1c.g5rt.appengine.core.mdd.common.CommonServices;
import com.e1c.g5rt.appengine.core.mdd.generator.spi.ModuleCodeGenerator;

@DaggerGenerated
public final class GeneratorFactory implements Factory<ModuleMetadataProducer> {
  private final Provider<CompilerService> compilerServiceProvider;

  private final Provider<ProjectCompiler> projectCompilerProvider;

  private final Provider<CompilerSettings> compilerSettingsProvider;

  private final Provider<Set<ModuleCodeGenerator>> specsProvider;

  private final Provider<CommonServices> commonProvider;

  public GeneratorFactory(
      Provider<CompilerService> compilerServiceProvider,
      Provider<ProjectCompiler> projectCompilerProvider,
      Provider<CompilerSettings> compilerSettingsProvider,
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
      Provider<CompilerService> compilerServiceProvider,
      Provider<ProjectCompiler> projectCompilerProvider,
      Provider<CompilerSettings> compilerSettingsProvider,
      Provider<Set<ModuleCodeGenerator>> specsProvider,
      Provider<CommonServices> commonProvider) {
    return new GeneratorFactory(compilerServiceProvider, projectCompilerProvider,
        compilerSettingsProvider, specsProvider, commonProvider);
  }

  public static ModuleMetadataProducer newInstance(CompilerService compilerService,
      ProjectCompiler projectCompiler, CompilerSettings compilerSettings,
      Set<ModuleCodeGenerator> specs, CommonServices common) {
    return new ModuleMetadataProducer(compilerService, projectCompiler, compilerSettings, specs, common);
  }
}
