/*
 * Builds ProjectMetadataGenerator instances for Dagger. It holds one javax.inject Provider per
 * constructor argument of the generator and resolves them only when a generator is requested. The
 * constructor and create() only store providers. get() and createGenerator() pull one value from
 * every provider and hand them to newInstance(), which calls the generator's constructor. The
 * arguments are matched by position, so their order must stay the same in the constructor,
 * create(), createGenerator() and newInstance(), since each passes its values on to the next in
 * that order.
 */
package com.e1c.g5rt.appengine.core.mdd.generator.internal;

import com.e1c.g5.datalayer.mapping.typemapping.ITypesMapping;
import com.e1c.g5.datalayer.typemirrors.spi.IStructuralValueFactoryProvider;
import com.e1c.g5rt.appengine.core.datalayer.common.schema.struct.StructSchema;
import com.e1c.g5rt.appengine.core.datalayer.common.schema.view.ViewSchema;
import com.e1c.g5rt.appengine.core.datalayer.common.schema.view.ViewSchemaRegistry;
import com.e1c.g5rt.appengine.core.designtime.NamespaceRegistry;
import com.e1c.g5rt.appengine.core.designtime.source.project.ProjectLoader;
import com.e1c.g5rt.appengine.core.mdd.common.CommonServices;
import com.e1c.g5rt.appengine.core.mdd.common.types.providers.StdNamespaceProvider;
import com.e1c.g5rt.appengine.core.mdd.generator.ValueResolver;
import com.e1c.g5rt.appengine.core.mdd.generator.internal.modelextension.EModelPackageMapper;
import com.e1c.g5rt.appengine.core.mdd.generator.spi.MetadataWriterHolder;
import com.e1c.g5rt.appengine.core.mdd.generator.validation.ValueFacetApplier;
import com.e1c.g5rt.types.IG5Type;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;

import java.util.Set;

import javax.inject.Provider;

/**
 * Implements Dagger's Factory, so an instance can be used wherever a
 * Provider<ProjectMetadataGenerator> is expected.
 */
@DaggerGenerated
@SuppressWarnings({
  "unchecked",
  "rawtypes"
})
public final class MetadataGeneratorFactory implements Factory<ProjectMetadataGenerator> {
  // Every field is final and set once in the constructor. None is read until createGenerator()
  // runs, so a provider that fails does so only when a generator is built.
  private final Provider<Set<MetadataWriterHolder>> producersProvider;

  private final Provider<GeneratorRegistry> registryProvider;

  private final Provider<EModelPackageMapper> modelPackageMapperProvider;

  private final Provider<StdNamespaceProvider> namespaceProvider;

  private final Provider<ImportsChecker> importsCheckerProvider;

  private final Provider<NamespaceRegistry> namespaceRegistryProvider;

  // A PredefinedMetadataWriterFactory fits here, since it is a Provider of
  // PredefinedMetadataWriter; it builds a new writer, with its own memoized hash, on every get().
  private final Provider<PredefinedMetadataWriter> predefinedWriterProvider;

  private final Provider<ModuleMetadataProducer> moduleProducerProvider;

  private final Provider<ProjectLoader> projectLoaderProvider;

  private final Provider<CommonServices> commonServicesProvider;

  private final Provider<ITypesMapping> typesMappingProvider;

  private final Provider<StructSchema> structSchemaProvider;

  // Yields the view schema parts as one set, separate from the single ViewSchemaRegistry held in
  // viewSchemaProvider.
  private final Provider<Set<ViewSchema>> viewSchemaPartsProvider;

  private final Provider<IStructuralValueFactoryProvider<IG5Type>> structuralValueFactoryProvider;

  private final Provider<ValueResolver> valueResolverProvider;

  private final Provider<ValueFacetApplier> valueFacetApplierProvider;

  private final Provider<ViewSchemaRegistry> viewSchemaProvider;

  // Only stores the seventeen providers and calls none of them, so constructing the factory
  // creates no dependencies.
  public MetadataGeneratorFactory(Provider<Set<MetadataWriterHolder>> producersProvider,
      Provider<GeneratorRegistry> registryProvider,
      Provider<EModelPackageMapper> modelPackageMapperProvider,
      Provider<StdNamespaceProvider> namespaceProvider,
      Provider<ImportsChecker> importsCheckerProvider,
      Provider<NamespaceRegistry> namespaceRegistryProvider,
      Provider<PredefinedMetadataWriter> predefinedWriterProvider,
      Provider<ModuleMetadataProducer> moduleProducerProvider,
      Provider<ProjectLoader> projectLoaderProvider,
      Provider<CommonServices> commonServicesProvider,
      Provider<ITypesMapping> typesMappingProvider,
      Provider<StructSchema> structSchemaProvider,
      Provider<Set<ViewSchema>> viewSchemaPartsProvider,
      Provider<IStructuralValueFactoryProvider<IG5Type>> structuralValueFactoryProvider,
      Provider<ValueResolver> valueResolverProvider,
      Provider<ValueFacetApplier> valueFacetApplierProvider,
      Provider<ViewSchemaRegistry> viewSchemaProvider) {
    this.producersProvider = producersProvider;
    this.registryProvider = registryProvider;
    this.modelPackageMapperProvider = modelPackageMapperProvider;
    this.namespaceProvider = namespaceProvider;
    this.importsCheckerProvider = importsCheckerProvider;
    this.namespaceRegistryProvider = namespaceRegistryProvider;
    this.predefinedWriterProvider = predefinedWriterProvider;
    this.moduleProducerProvider = moduleProducerProvider;
    this.projectLoaderProvider = projectLoaderProvider;
    this.commonServicesProvider = commonServicesProvider;
    this.typesMappingProvider = typesMappingProvider;
    this.structSchemaProvider = structSchemaProvider;
    this.viewSchemaPartsProvider = viewSchemaPartsProvider;
    this.structuralValueFactoryProvider = structuralValueFactoryProvider;
    this.valueResolverProvider = valueResolverProvider;
    this.valueFacetApplierProvider = valueFacetApplierProvider;
    this.viewSchemaProvider = viewSchemaProvider;
  }

  // Provider entry point with the same result as createGenerator(): a new generator on each call.
  @Override
  public ProjectMetadataGenerator get() {
    return createGenerator();
  }

  // Calls get() once on every provider, left to right, then builds the generator. Whether two
  // generators share a dependency depends on how each provider scopes its value, not on this
  // method. If any provider throws, no generator is built and the exception propagates.
  public ProjectMetadataGenerator createGenerator() {
    return newInstance(producersProvider.get(), registryProvider.get(), modelPackageMapperProvider.get(), namespaceProvider.get(), importsCheckerProvider.get(), namespaceRegistryProvider.get(), predefinedWriterProvider.get(), moduleProducerProvider.get(), projectLoaderProvider.get(), commonServicesProvider.get(), typesMappingProvider.get(), structSchemaProvider.get(), viewSchemaPartsProvider.get(), structuralValueFactoryProvider.get(), valueResolverProvider.get(), valueFacetApplierProvider.get(), viewSchemaProvider.get());
  }

  // Static equivalent of the constructor with no checks or caching, so two calls give two
  // independent factories.
  public static MetadataGeneratorFactory create(Provider<Set<MetadataWriterHolder>> producersProvider,
      Provider<GeneratorRegistry> registryProvider,
      Provider<EModelPackageMapper> modelPackageMapperProvider,
      Provider<StdNamespaceProvider> namespaceProvider,
      Provider<ImportsChecker> importsCheckerProvider,
      Provider<NamespaceRegistry> namespaceRegistryProvider,
      Provider<PredefinedMetadataWriter> predefinedWriterProvider,
      Provider<ModuleMetadataProducer> moduleProducerProvider,
      Provider<ProjectLoader> projectLoaderProvider,
      Provider<CommonServices> commonServicesProvider,
      Provider<ITypesMapping> typesMappingProvider,
      Provider<StructSchema> structSchemaProvider,
      Provider<Set<ViewSchema>> viewSchemaPartsProvider,
      Provider<IStructuralValueFactoryProvider<IG5Type>> structuralValueFactoryProvider,
      Provider<ValueResolver> valueResolverProvider,
      Provider<ValueFacetApplier> valueFacetApplierProvider,
      Provider<ViewSchemaRegistry> viewSchemaProvider) {
    return new MetadataGeneratorFactory(producersProvider, registryProvider, modelPackageMapperProvider, namespaceProvider, importsCheckerProvider, namespaceRegistryProvider, predefinedWriterProvider, moduleProducerProvider, projectLoaderProvider, commonServicesProvider, typesMappingProvider, structSchemaProvider, viewSchemaPartsProvider, structuralValueFactoryProvider, valueResolverProvider, valueFacetApplierProvider, viewSchemaProvider);
  }

  // Builds a generator from values that are already resolved, with no provider involved. The
  // registry and predefinedWriter parameters are typed Object; PredefinedMetadataWriter is
  // package-private, so this signature lets code outside the package still pass one.
  public static ProjectMetadataGenerator newInstance(Set<MetadataWriterHolder> producers,
      Object registry, EModelPackageMapper modelPackageMapper, StdNamespaceProvider namespaceProvider,
      ImportsChecker importsChecker, NamespaceRegistry namespaceRegistry, Object predefinedWriter,
      ModuleMetadataProducer moduleProducer, ProjectLoader projectLoader, CommonServices commonServices,
      ITypesMapping typesMapping, StructSchema structSchema, Set<ViewSchema> viewSchemaParts,
      IStructuralValueFactoryProvider<IG5Type> structuralValueFactoryProvider, ValueResolver valueResolver,
      ValueFacetApplier valueFacetApplier, ViewSchemaRegistry viewSchema) {
    // The two Object arguments are cast here. Any other type fails with ClassCastException before
    // the generator's constructor runs.
    return new ProjectMetadataGenerator(producers, (GeneratorRegistry) registry, modelPackageMapper, namespaceProvider, importsChecker, namespaceRegistry, (PredefinedMetadataWriter) predefinedWriter, moduleProducer, projectLoader, commonServices, typesMapping, structSchema, viewSchemaParts, structuralValueFactoryProvider, valueResolver, valueFacetApplier, viewSchema);
  }
}
