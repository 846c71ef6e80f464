/*
 * Builds the runtime metadata for a project from its changed and deleted source files.
 * createGenerator first adds the files of predefined elements that changed or were removed to the
 * file sets. It then loads the project with the stored element id registry and derives subsystem
 * records, a namespace registry and a per-namespace context from stored and newly created
 * subsystems. It passes all of this to RtMetadataGeneratorForProjectElements and merges that
 * output with the subsystem records, a rebuilt id registry, SPI model packages and predefined
 * writes. It returns the merged writes with the errors and warnings from loading and generation.
 * generate runs the same element generator over modules that are already loaded, with an empty
 * descriptor and an otherwise empty state.
 */
package com.e1c.g5rt.appengine.core.mdd.generator.internal;

import com.e1c.annotations.Nullable;
import com.e1c.g5.datalayer.mapping.typemapping.ITypesMapping;
import com.e1c.g5.datalayer.typemirrors.spi.IStructuralValueFactoryProvider;
import com.e1c.g5.runtime.core.designtime.espi.RawProjectSettings;
import com.e1c.g5.runtime.core.designtime.espi.SourceFile;
import com.e1c.g5rt.appengine.core.commons.di.Qualifier;
import com.e1c.g5rt.appengine.core.designtime.NamespaceRegistry;
import com.e1c.g5rt.appengine.core.designtime.diagnostics.DiagnosticCollector;
import com.e1c.g5rt.appengine.core.designtime.diagnostics.DiagnosticReporter;
import com.e1c.g5rt.appengine.core.designtime.model.Diagnostics;
import com.e1c.g5rt.appengine.core.designtime.model.ModuleDescriptor;
import com.e1c.g5rt.appengine.core.designtime.model.ObjectModel;
import com.e1c.g5rt.appengine.core.designtime.source.SourceFileInfo;
import com.e1c.g5rt.appengine.core.designtime.source.project.ModuleInfo;
import com.e1c.g5rt.appengine.core.designtime.source.project.ProjectInfo;
import com.e1c.g5rt.appengine.core.designtime.source.project.ProjectLoader;
import com.e1c.g5rt.appengine.core.designtime.source.project.yaml.ProjectDescriptor;
import com.e1c.g5rt.appengine.core.designtime.spi.DesignTimeSpi;
import com.e1c.g5rt.appengine.core.mdd.common.CommonServices;
import com.e1c.g5rt.appengine.core.mdd.common.prjdescr.IProjectInfoRtMetadata;
import com.e1c.g5rt.appengine.core.mdd.common.subsystems.ISubsystemInfo;
import com.e1c.g5rt.appengine.core.mdd.common.types.TypeCategory;
import com.e1c.g5rt.appengine.core.mdd.common.types.TypeSystemFactory;
import com.e1c.g5rt.appengine.core.mdd.common.types.providers.StdNamespaceProvider;
import com.e1c.g5rt.appengine.core.mdd.common.types.providers.TypeMappingsProvider;
import com.e1c.g5rt.appengine.core.mdd.generator.IMessageList;
import com.e1c.g5rt.appengine.core.mdd.generator.MddGenerator;
import com.e1c.g5rt.appengine.core.mdd.generator.MetadataOwner;
import com.e1c.g5rt.appengine.core.mdd.generator.ValueResolver;
import com.e1c.g5rt.appengine.core.mdd.generator.internal.md.ElementsIdRegistryMdBuilder;
import com.e1c.g5rt.appengine.core.mdd.generator.internal.md.IElementsIdRegistryMd;
import com.e1c.g5rt.appengine.core.mdd.generator.internal.modelextension.EModelPackage;
import com.e1c.g5rt.appengine.core.mdd.generator.internal.modelextension.EModelPackageMapper;
import com.e1c.g5rt.appengine.core.mdd.generator.spi.BinaryObjectCreator;
import com.e1c.g5rt.appengine.core.mdd.generator.spi.MetadataWriterHolder;
import com.e1c.g5rt.appengine.core.mdd.generator.validation.ValueFacetApplier;
import com.e1c.g5rt.appengine.core.mdd.model.collections.ModelCollections;
import com.e1c.g5rt.appengine.core.datalayer.common.schema.struct.StructSchema;
import com.e1c.g5rt.appengine.core.datalayer.common.schema.view.ViewSchema;
import com.e1c.g5rt.appengine.core.datalayer.common.schema.view.ViewSchemaRegistry;
import com.e1c.g5rt.appengine.core.rtmetadata.api.IRtMetadataProvider;
import com.e1c.g5rt.appengine.core.rtmetadata.api.RtMetadataToWrite;
import com.e1c.g5rt.types.IG5Type;
import com.e1c.g5rt.types.utils.INamespaceContext;
import com.e1c.g5rt.types.utils.INamespaceRegistry;
import com.e1c.g5rt.types.utils.Namespace;
import com.e1c.g5rt.types.utils.NamespaceTerm;
import com.e1c.g5rt.utils.common.G5Preconditions;
import com.e1c.g5rt.utils.common.LangAlias;
import com.e1c.g5rt.utils.common.collections.G5Collections;
import com.e1c.g5rt.utils.common.collections.G5Lists;
import com.google.common.collect.ImmutableSet;
import com.google.common.collect.Sets;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import java8.util.stream.Collectors;
import java8.util.stream.StreamSupport;

import javax.inject.Inject;

@Qualifier
public final class ProjectMetadataGenerator implements MddGenerator {
  
  /**
   * Holders whose writes getMetadataToWrite flattens into one list; createGenerator does not read
   * them.
   */
  private final Set<MetadataWriterHolder> generators;
  
  private final GeneratorRegistry registry;
  
  private final EModelPackageMapper modelExtensionBuilder;
  
  private final StdNamespaceProvider typesProvider;
  
  private final ImportsChecker importsChecker;
  
  private final NamespaceRegistry namespaceRegistry;
  
  private final PredefinedMetadataWriter predefinedWriter;
  
  private final ModuleMetadataProducer moduleProducer;
  
  private final ProjectLoader projectLoader;
  
  private final CommonServices commonServices;
  
  private final ITypesMapping typesMapping;
  
  private final StructSchema structSchema;
  
  /**
   * Both viewSchemas and viewSchema are passed unchanged to every
   * RtMetadataGeneratorForProjectElements this class creates.
   */
  private final Set<ViewSchema> viewSchemas;
  
  private final IStructuralValueFactoryProvider<IG5Type> structuralValueFactory;
  
  private final ValueResolver valueResolver;
  
  private final ValueFacetApplier validator;
  
  private final ViewSchemaRegistry viewSchema;
  
  @Inject
  ProjectMetadataGenerator(final Set<MetadataWriterHolder> generators, final GeneratorRegistry registry, final EModelPackageMapper modelExtensionBuilder, final StdNamespaceProvider typesProvider, final ImportsChecker importsChecker, final NamespaceRegistry namespaceRegistry, final PredefinedMetadataWriter predefinedWriter, final ModuleMetadataProducer moduleProducer, final ProjectLoader projectLoader, final CommonServices commonServices, final ITypesMapping typesMapping, final StructSchema structSchema, final Set<ViewSchema> viewSchemas, final IStructuralValueFactoryProvider<IG5Type> structuralValueFactory, final ValueResolver valueResolver, final ValueFacetApplier validator, final ViewSchemaRegistry viewSchema) {
    this.generators = generators;
    this.registry = registry;
    this.modelExtensionBuilder = modelExtensionBuilder;
    this.typesProvider = typesProvider;
    this.importsChecker = importsChecker;
    this.namespaceRegistry = namespaceRegistry;
    this.projectLoader = projectLoader;
    this.commonServices = commonServices;
    this.predefinedWriter = predefinedWriter;
    this.moduleProducer = moduleProducer;
    this.typesMapping = typesMapping;
    this.structSchema = structSchema;
    this.viewSchemas = viewSchemas;
    this.structuralValueFactory = structuralValueFactory;
    this.valueResolver = valueResolver;
    this.validator = validator;
    this.viewSchema = viewSchema;
  }
  
  /**
   * Order matters here: subsystem records are built before the type system, because the type
   * system and the namespace contexts both need the subsystems this run creates.
   */
  @Override
  public MddGenerator.GenerationResult createGenerator(final Collection<SourceFile> filesToWrite, final Collection<SourceFile> filesToDelete, final RawProjectSettings rawProjectSettings, final IRtMetadataProvider metadataProvider, final BinaryObjectCreator fileProvider, final TypeMappingsProvider typeMappingsProvider, final LangAlias defaultLang) {
    // Only the two file collections are checked here; the other arguments are used as given.
    G5Preconditions.checkArgumentNotNull(filesToWrite);
    G5Preconditions.checkArgumentNotNull(filesToDelete);
    // The predefined diff is taken against the stored metadata, so files of changed predefined
    // elements are regenerated and files of removed ones are treated as deleted.
    final PredefinedMetadataWriter.Changes predefinedMetadataChanges = this.predefinedWriter.diffElements(metadataProvider);
    final Collection<SourceFile> includingChanges = G5Collections.concat(filesToWrite, this.predefinedWriter.filesAt(predefinedMetadataChanges.changed));
    final Collection<SourceFile> removes = G5Collections.concat(filesToDelete, this.predefinedWriter.filesAt(predefinedMetadataChanges.removed));
    // SourceFileInfo marks some files as skipped, and those never reach generation; collecting
    // into sets also drops duplicates.
    final Set<SourceFileInfo> newFiles = StreamSupport.stream(includingChanges).map(SourceFileInfo::of).filter(fi -> (!fi.isSkipped())).collect(Collectors.toSet());
    final Set<SourceFileInfo> removedFiles = StreamSupport.stream(removes).map(SourceFileInfo::of).filter(fi -> (!fi.isSkipped())).collect(Collectors.toSet());
    final DiagnosticCollector diagnostics = new DiagnosticCollector();
    final DiagnosticReporter reporter = new DiagnosticReporter(diagnostics);
    final IElementsIdRegistryMd elementsIdRegistryMd = metadataProvider.findRtMetadata(IElementsIdRegistryMd.PATH);
    // When no id registry has been stored yet, the project loads with an empty id map.
    final Map ids = ((elementsIdRegistryMd == null) ? Collections.emptyMap() : elementsIdRegistryMd.idInfos());
    final ProjectInfo projectInfo = this.projectLoader.load(rawProjectSettings.getProjectSource(), true, ids, defaultLang);
    // Changed files that are not part of the project are treated as removed
    final Sets.SetView<SourceFile> diff = Sets.difference(ImmutableSet.copyOf(includingChanges), projectInfo.getExistingFiles());
    // For example, a changed file that no longer belongs to the project goes into removedFiles
    // while it also stays in newFiles; skipped files are still ignored.
    for (final SourceFile file : diff) {
      final SourceFileInfo fileInfo = SourceFileInfo.of(file);
      if ((!fileInfo.isSkipped())) {
        removedFiles.add(fileInfo);
      }
    }
    // The state is created only after removedFiles is complete, because it receives that set as it
    // stands at this point.
    final GenerationState state = GenerationState.create(projectInfo, newFiles, removedFiles, metadataProvider);
    // Import problems go through the reporter into the same collector, whose errors and warnings
    // end up in the result.
    this.importsChecker.checkImports(projectInfo.getSettings(), state, reporter, defaultLang);
    List<RtMetadataToWrite.Data> dataList = buildDataList(state);
    // Only entries whose object is an ISubsystemInfo count as created subsystems; deletion entries
    // are left out because they fail the null and type checks.
    final Set<ISubsystemInfo> createdSubsystems = StreamSupport.stream(dataList).filter((RtMetadataToWrite.Data d) -> ((d.getObj() != null) && (d.getObj() instanceof ISubsystemInfo))).map((RtMetadataToWrite.Data d) -> ((ISubsystemInfo) d.getObj())).collect(Collectors.toSet());
    final INamespaceRegistry typeSystem = createNamespaceRegistry(metadataProvider, this.typesProvider, this.predefinedWriter.getNamespaces(), createdSubsystems);
    final Map<Namespace, INamespaceContext> nsContext = buildNamespaceContexts(metadataProvider, typeSystem, createdSubsystems);
    final List<RtMetadataToWrite.Data> mdDataList = this.generateProjectElements(state, projectInfo, metadataProvider, typeSystem, nsContext, typeMappingsProvider, fileProvider, diagnostics, defaultLang);
    // The id registry is rewritten on every run from the ids the loaded project now holds, not
    // from the stored registry.
    mdDataList.add(RtMetadataToWrite.createData(IElementsIdRegistryMd.PATH.toPath(), ElementsIdRegistryMdBuilder.create().setIdInfos(ModelCollections.copyOf(projectInfo.getIdInfos())).build()));
    final List<RtMetadataToWrite.Data> spiRelatedData = this.buildEModelPackages(projectInfo.getSpiEntries());
    final List<RtMetadataToWrite.Data> predefinedData = this.predefinedWriter.buildWrites(metadataProvider);
    // Each generated entry at the project-info path is compared with the project info held in the
    // state, which checkMinVersion uses as the stored one. A full generation must produce that
    // entry, while an incremental one may omit it.
    if (!commonServices.isProjectCheckDisabled()) {
      Boolean projectInfoMetadataFound = Boolean.valueOf(false);
      for (final RtMetadataToWrite.Data mdItem : mdDataList) {
        if (mdItem.getPath().equals(IProjectInfoRtMetadata.PATH)) {
          projectInfoMetadataFound = Boolean.valueOf(true);
          checkMinVersion(state.model, state.projectInfo, ((IProjectInfoRtMetadata) mdItem.getObj()), reporter);
        }
      }
      if ((state.fullGeneration && (!(projectInfoMetadataFound).booleanValue()))) {
        throw new IllegalStateException("Project metadata was not generated");
      }
    }
    // The output order is element metadata, then subsystem records and deletions, then SPI
    // packages, then predefined writes.
    final List<RtMetadataToWrite.Data> allMetadata = G5Lists.concat(G5Lists.concat(mdDataList, dataList), G5Lists.concat(spiRelatedData, predefinedData));
    final RtMetadataToWrite result = new RtMetadataToWrite(allMetadata);
    // In both the error list and the warning list, messages from project loading come before those
    // collected during generation.
    return new MddGenerator.GenerationResult(result, G5Lists.concat(projectInfo.getErrors(), diagnostics.getErrors()), G5Lists.concat(projectInfo.getWarnings(), diagnostics.getWarnings()));
  }
  
  /**
   * Reports VERSION_TOO_LOW only when the new metadata declares a minimum version, a stored
   * project info exists and both have the same id. For example, if the stored version compares
   * below the new minVersion, the report names the stored version and the model. Otherwise nothing
   * happens.
   */
  private static void checkMinVersion(final ObjectModel objectModel, @Nullable final IProjectInfoRtMetadata existingProjectInfo, final IProjectInfoRtMetadata projectInfo, final DiagnosticReporter reporter) {
    if (((projectInfo.minVersion() != null) && (existingProjectInfo != null))) {
      if ((projectInfo.id().equals(existingProjectInfo.id()) && (existingProjectInfo.version().compareTo(projectInfo.minVersion()) < 0))) {
        reporter.report(objectModel, Diagnostics.DiagnosticCode.VERSION_TOO_LOW, IMessageList.Messages.applied_version__0__lower_than_minimal(existingProjectInfo.version().toString(), objectModel.getName()));
      }
    }
  }
  
  /**
   * Each holder's data is appended in the iteration order of the injected set.
   */
  @Override
  public RtMetadataToWrite getMetadataToWrite() {
    return new RtMetadataToWrite(StreamSupport.stream(this.generators).flatMap((MetadataWriterHolder mg) -> StreamSupport.stream(mg.getMetadataToWrite().getData())).collect(Collectors.toList()));
  }
  
  /**
   * Reuses the element generator for modules the caller has already grouped by category and
   * namespace. It passes the empty project descriptor and true for both trailing flags, where
   * createGenerator passes false and a flag for loading errors.
   */
  @Override
  public void generate(final Map<TypeCategory, Map<Namespace, ModuleInfo>> modules, final Map<Namespace, INamespaceContext> nsContext, final IRtMetadataProvider metadataProvider, final INamespaceRegistry typeSystem, final TypeMappingsProvider typeMappingsProvider, final BinaryObjectCreator fileProvider, final DiagnosticCollector diagnostics, final LangAlias defaultLang) {
    final ProjectDescriptor schemaSource = ProjectDescriptor.EMPTY;
    final RtMetadataGeneratorForProjectElements generator = new RtMetadataGeneratorForProjectElements(this.namespaceRegistry, metadataProvider, 
      this.registry, diagnostics, this.moduleProducer, 
      fileProvider, this.typesProvider, typeMappingsProvider, 
      this.typesMapping, this.structSchema, 
      this.structuralValueFactory, defaultLang, 
      this.commonServices, this.valueResolver, 
      this.viewSchemas, schemaSource, this.validator, 
      this.viewSchema, true, true);
    // Apart from the modules map, every collection in this state is empty, and the project info
    // and model arguments are null.
    final GenerationState state = new GenerationState(null, null, false, Collections.emptySet(), Collections.emptySet(), Collections.emptySet(), Collections.emptyMap(), Collections.emptyMap(), Collections.emptySet(), Collections.emptySet(), 
      Collections.emptySet(), Collections.emptySet(), modules, Collections.emptyMap(), Collections.emptySet(), 
      Collections.emptySet(), Collections.emptySet());
    // Root namespaces, type maps, root paths and the project parts are all empty. The list of
    // writes that the generator returns is discarded.
    generator.generate(modules, state, typeSystem, nsContext, 
      Collections.emptySet(), Collections.emptySet(), Collections.emptySet(), Collections.emptySet(), 
      new ProjectInfo.Parts(
        Collections.emptySet(), 
        Collections.emptyMap(), 
        Collections.emptyMap()));
  }
  
  /**
   * Differs from generate by passing the project's own descriptor and by setting the last flag
   * whenever project loading reported errors.
   */
  private List<RtMetadataToWrite.Data> generateProjectElements(final GenerationState state, final ProjectInfo projectInfo, final IRtMetadataProvider metadataProvider, final INamespaceRegistry typeSystem, final Map<Namespace, INamespaceContext> nsContexts, final TypeMappingsProvider typeMappingsProvider, final BinaryObjectCreator fileProvider, final DiagnosticCollector diagnostics, final LangAlias defaultLang) {
    RtMetadataGeneratorForProjectElements generator = new RtMetadataGeneratorForProjectElements(this.namespaceRegistry, metadataProvider, 
      this.registry, diagnostics, this.moduleProducer, 
      fileProvider, this.typesProvider, typeMappingsProvider, 
      this.typesMapping, this.structSchema, 
      this.structuralValueFactory, defaultLang, 
      this.commonServices, this.valueResolver, 
      this.viewSchemas, projectInfo.getDescriptor(), this.validator, 
      this.viewSchema, false, (!projectInfo.getErrors().isEmpty()));
    // Supplies the project's modules, root namespaces and paths, the values of its type map, and
    // its precomputed and declared types.
    return generator.generate(projectInfo.getModules(), state, typeSystem, nsContexts, projectInfo.getSettings().getRootNamespaces(), projectInfo.getTypeMap().values(), projectInfo.getSettings().getRootPaths(), projectInfo.getPrecomputedTypes(), projectInfo.getDeclaredTypes());
  }
  
  /**
   * Produces one write per SPI entry, stored at the path that EModelPackage derives from the
   * package it describes.
   */
  private List<RtMetadataToWrite.Data> buildEModelPackages(final Collection<DesignTimeSpi.SpiEntry> spiEntries) {
    final List<RtMetadataToWrite.Data> result = new ArrayList<RtMetadataToWrite.Data>(spiEntries.size());
    for (final DesignTimeSpi.SpiEntry spiEntry : spiEntries) {
      final EModelPackage emp = this.modelExtensionBuilder.getPackage(spiEntry);
      result.add(RtMetadataToWrite.createData(EModelPackage.getMetadataPath(emp), emp));
    }
    return result;
  }
  
  /**
   * Builds a subsystem record for each subsystem in the state, together with the dependencies the
   * state holds for its namespace. It adds a deletion entry for each subsystem owner. The list is
   * pre-sized to the sum of both counts.
   */
  private static List<RtMetadataToWrite.Data> buildDataList(final GenerationState state) {
    final List<RtMetadataToWrite.Data> result = new ArrayList<RtMetadataToWrite.Data>((state.subsystems.size() + state.subsystemOwners.size()));
    for (final ModuleDescriptor modulesDescr : state.subsystems) {
      {
        final ISubsystemInfo subsystemInfo = SubsystemInfoFactory.create(modulesDescr, 
          state.dependencies.get(modulesDescr.getNamespace()));
        result.add(RtMetadataToWrite.createData(subsystemInfo.metadataPath(), subsystemInfo));
      }
    }
    for (final MetadataOwner.SubsystemOwner rs : state.subsystemOwners) {
      result.add(RtMetadataToWrite.deletedData(ISubsystemInfo.getMetadataPath(rs.getNamespace())));
    }
    return result;
  }
  
  /**
   * Merges the stored and the newly created subsystems, preferring the new one where ids match.
   * For example, stored A and B plus created B2 with B's id give A and B2. The merged set, the
   * standard provider and the predefined namespaces then build the registry.
   */
  private static INamespaceRegistry createNamespaceRegistry(final IRtMetadataProvider metadataProvider, final StdNamespaceProvider typesProvider, final Set<NamespaceTerm> bslNamespaces, final Set<ISubsystemInfo> createdSubsystems) {
    final Set<ISubsystemInfo> existingSubsystems = StreamSupport.stream(metadataProvider.getChildObjects(ISubsystemInfo.SUBSYSTEMS_METADATA_ROOT_PATH, ISubsystemInfo.class)).map(md -> md.getMetadata()).collect(Collectors.toSet());
    final Set<Namespace> createdSubsystemIds = StreamSupport.stream(createdSubsystems).map((ISubsystemInfo info) -> info.id()).collect(Collectors.toSet());
    final Set<ISubsystemInfo> infosToCreate = new HashSet<ISubsystemInfo>(existingSubsystems.size());
    infosToCreate.addAll(createdSubsystems);
    for (final ISubsystemInfo e : existingSubsystems) {
      if ((!createdSubsystemIds.contains(e.id()))) {
        infosToCreate.add(e);
      }
    }
    return TypeSystemFactory.createRegistry(typesProvider, bslNamespaces, infosToCreate);
  }
  
  private static Map<Namespace, INamespaceContext> buildNamespaceContexts(final IRtMetadataProvider metadataProvider, final INamespaceRegistry typeSystem, final Set<ISubsystemInfo> createdSubsystems) {
    final Set<ISubsystemInfo> existingSubsystems = StreamSupport.stream(metadataProvider.getChildObjects(ISubsystemInfo.SUBSYSTEMS_METADATA_ROOT_PATH, ISubsystemInfo.class)).map(md -> md.getMetadata()).collect(Collectors.toSet());
    final Set<ISubsystemInfo> allSubsystems = Sets.union(existingSubsystems, createdSubsystems);
    // The map is sized for both sets, although a union may hold fewer entries.
    final Map<Namespace, INamespaceContext> result = new HashMap<Namespace, INamespaceContext>((existingSubsystems.size() + createdSubsystems.size()));
    // Guava's union iterates the stored subsystems first and then the created ones that are not
    // equal to any of them. A created subsystem with the same id as a stored one therefore
    // overwrites that stored context.
    for (final ISubsystemInfo subsystem : allSubsystems) {
      result.put(subsystem.id(), 
        TypeSystemFactory.createContext(typeSystem, subsystem));
    }
    return result;
  }
}
