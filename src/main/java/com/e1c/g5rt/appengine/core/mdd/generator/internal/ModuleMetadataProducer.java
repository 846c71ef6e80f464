/*
 * Produces the runtime metadata of one source module in two passes. `generate(descriptor,
 * services)` announces the interface and image paths for every applicable environment, along with
 * structure paths, and directly consumes the import and module-path metadata. `generate(path,
 * ...)` sorts a requested path by prefix and then does one of four things: compiles the module
 * interface (structure layouts plus interface metadata), compiles method bodies (image, debug data
 * and diagnostics), extends a structure layout with default values, or hands the path to the
 * extensions. Compilers, diagnostic collectors, compile-time environments and meta-object caches
 * live in caches that the services own under this class, keyed by module name and environment.
 * Modules nested in std compile under one static lock.
 */
package com.e1c.g5rt.appengine.core.mdd.generator.internal;

import com.e1c.annotations.Nullable;
import com.e1c.g5.datalayer.typemirrors.BaseValueConverter;
import com.e1c.g5.datalayer.typemirrors.g5.G5BaseValueConverter;
import com.e1c.g5.datalayer.typemirrors.g5.G5ValueTypeResolver;
import com.e1c.g5.datalayer.typemirrors.g5.LazyG5TypeMirrorRegistry;
import com.e1c.g5.datalayer.typemirrors.spi.ITypeMirrorRegistry;
import com.e1c.g5.datalayer.typemirrors.spi.IValueTypeResolver;
import com.e1c.g5.datalayer.views.IViewProvider;
import com.e1c.g5.runtime.core.designtime.espi.SourceFile;
import com.e1c.g5rt.appengine.core.bsl.compiletime.api.CompileEnvironmentFactory;
import com.e1c.g5rt.appengine.core.bsl.compiletime.api.CompileTimeEnvironment;
import com.e1c.g5rt.appengine.core.bsl.compiletime.api.CompileTimeServices;
import com.e1c.g5rt.appengine.core.bsl.compiletime.api.CompilerApi;
import com.e1c.g5rt.appengine.core.bsl.compiletime.api.CtEnvironmentProvider;
import com.e1c.g5rt.appengine.core.bsl.compiletime.api.EventHandlerResolver;
import com.e1c.g5rt.appengine.core.bsl.compiletime.api.ModuleTypes;
import com.e1c.g5rt.appengine.core.bsl.compiletime.environment.BackendEnvironment;
import com.e1c.g5rt.appengine.core.bsl.compiletime.environment.EnvironmentResolver;
import com.e1c.g5rt.appengine.core.bsl.compiletime.environment.NativeEnvironment;
import com.e1c.g5rt.appengine.core.bsl.compiletime.environment.ServerEnvironment;
import com.e1c.g5rt.appengine.core.bsl.compiletime.metadata.BslModuleDebugMd;
import com.e1c.g5rt.appengine.core.bsl.compiletime.metadata.BslModuleDebugMdBuilder;
import com.e1c.g5rt.appengine.core.bsl.compiletime.metadata.BslModuleIfaceMd;
import com.e1c.g5rt.appengine.core.bsl.compiletime.metadata.BslModuleIfaceMdBuilder;
import com.e1c.g5rt.appengine.core.bsl.compiletime.metadata.BslModuleImageMd;
import com.e1c.g5rt.appengine.core.bsl.compiletime.metadata.BslModuleImageMdBuilder;
import com.e1c.g5rt.appengine.core.bsl.compiletime.metadata.BslModulePathMd;
import com.e1c.g5rt.appengine.core.bsl.compiletime.metadata.BslModulePathMdBuilder;
import com.e1c.g5rt.appengine.core.bsl.compiletime.spi.EventHandlers;
import com.e1c.g5rt.appengine.core.bsl.compiletime.spi.InnerTypes;
import com.e1c.g5rt.appengine.core.commons.di.DesignTimeQualifier;
import com.e1c.g5rt.appengine.core.datalayer.xbsl.compiletime.DataLayerTypeContext;
import com.e1c.g5rt.appengine.core.designtime.diagnostics.DiagnosticReporter;
import com.e1c.g5rt.appengine.core.designtime.model.DesignElementModel;
import com.e1c.g5rt.appengine.core.designtime.model.ModuleDescriptorBuilder;
import com.e1c.g5rt.appengine.core.designtime.model.utils.DesigntimeModelUtils;
import com.e1c.g5rt.appengine.core.designtime.source.project.ModuleInfo;
import com.e1c.g5rt.appengine.core.designtime.spi.PartialDescriptor;
import com.e1c.g5rt.appengine.core.mdd.common.CommonServices;
import com.e1c.g5rt.appengine.core.mdd.common.environments.EnvironmentClasses;
import com.e1c.g5rt.appengine.core.mdd.common.environments.Environments;
import com.e1c.g5rt.appengine.core.mdd.common.module.IModuleImportsRtMetadata;
import com.e1c.g5rt.appengine.core.mdd.common.module.ModuleImportsRtMetadataBuilder;
import com.e1c.g5rt.appengine.core.mdd.common.struct.md.BslStructureLayoutRtMetadataBuilder;
import com.e1c.g5rt.appengine.core.mdd.common.struct.md.FieldExRtMetadataBuilder;
import com.e1c.g5rt.appengine.core.mdd.common.struct.md.IBslStructureLayoutRtMetadata;
import com.e1c.g5rt.appengine.core.mdd.common.struct.md.IFieldExRtMetadata;
import com.e1c.g5rt.appengine.core.mdd.common.struct.md.IStructureLayoutExRtMetadata;
import com.e1c.g5rt.appengine.core.mdd.common.struct.md.IStructureLayoutRtMetadata;
import com.e1c.g5rt.appengine.core.mdd.common.struct.md.StructureLayoutExRtMetadataBuilder;
import com.e1c.g5rt.appengine.core.mdd.common.types.ITypeReference;
import com.e1c.g5rt.appengine.core.mdd.common.types.MetadataType;
import com.e1c.g5rt.appengine.core.mdd.common.types.TypeCategory;
import com.e1c.g5rt.appengine.core.mdd.common.types.TypeQuery;
import com.e1c.g5rt.appengine.core.mdd.common.types.providers.TypeProvider;
import com.e1c.g5rt.appengine.core.mdd.common.value.Value;
import com.e1c.g5rt.appengine.core.mdd.generator.HandlerMethodResolver;
import com.e1c.g5rt.appengine.core.mdd.generator.IMessageList;
import com.e1c.g5rt.appengine.core.mdd.generator.MetadataOwner;
import com.e1c.g5rt.appengine.core.mdd.generator.StructuralTypeGenerator;
import com.e1c.g5rt.appengine.core.mdd.generator.TypesLoopException;
import com.e1c.g5rt.appengine.core.mdd.generator.internal.modelextension.EModelPackage;
import com.e1c.g5rt.appengine.core.mdd.generator.services.ExtendedGeneratorServices;
import com.e1c.g5rt.appengine.core.mdd.generator.services.MddGeneratorServices;
import com.e1c.g5rt.appengine.core.mdd.generator.spi.DescriptorGenerator;
import com.e1c.g5rt.appengine.core.mdd.generator.spi.ModuleCodeGenerator;
import com.e1c.g5rt.appengine.core.mdd.model.collections.CollectionConverters;
import com.e1c.g5rt.appengine.core.mdd.model.id.RtMetadataPath;
import com.e1c.g5rt.appengine.core.mdd.model.rtmetadata.IRtMetadata;
import com.e1c.g5rt.appengine.core.prjresources.ProjectResources;
import com.e1c.g5rt.appengine.core.rtmetadata.api.EnvironmentKind;
import com.e1c.g5rt.appengine.core.rtmetadata.api.IEnvironmentType;
import com.e1c.g5rt.appengine.core.rtmetadata.api.IQueryLiteralUnresolvableMdReferenceDetector;
import com.e1c.g5rt.appengine.core.rtmetadata.api.IRtMetadataProviderWithDeps;
import com.e1c.g5rt.types.G5TypeSpec;
import com.e1c.g5rt.types.IG5InnerTypeSpec;
import com.e1c.g5rt.types.IG5Type;
import com.e1c.g5rt.types.base.StdBaseNs;
import com.e1c.g5rt.types.struct.IG5StructuralType;
import com.e1c.g5rt.types.struct.layout.IStructureLayoutEx;
import com.e1c.g5rt.types.struct.layout.IStructureLayoutExProvider;
import com.e1c.g5rt.types.struct.layout.IStructureLayoutProvider;
import com.e1c.g5rt.types.utils.INamespaceContext;
import com.e1c.g5rt.types.utils.Name;
import com.e1c.g5rt.types.utils.Namespace;
import com.e1c.g5rt.types.utils.NamespaceTerm;
import com.e1c.g5rt.types.utils.NamespaceUtils;
import com.e1c.g5rt.types.utils.QName;
import com.e1c.g5rt.types.utils.QNames;
import com.e1c.g5rt.types.vals.G5EnvAnnotation;
import com.e1c.g5rt.utils.common.G5Strings;
import com.e1c.g5rt.utils.common.LangAlias;
import com.e1c.g5rt.utils.common.MutableInteger;
import com.e1c.g5rt.utils.common.collections.Pair;
import com.e1c.g5rt.xbsl.api.IBslModuleType;
import com.e1c.g5rt.xbsl.api.ICompileEnvironment;
import com.e1c.g5rt.xbsl.api.ICompileTimeMetaMethod;
import com.e1c.g5rt.xbsl.api.ICompileTimeMetaObject;
import com.e1c.g5rt.xbsl.api.IParameterCollection;
import com.e1c.g5rt.xbsl.api.ModuleName;
import com.e1c.g5rt.xbsl.api.PositionTable;
import com.e1c.g5rt.xbsl.api.proxy.CtEnvProxy;
import com.e1c.g5rt.xbsl.compiler.AlternativeEnvironmentContext;
import com.e1c.g5rt.xbsl.compiler.CompilationResult;
import com.e1c.g5rt.xbsl.compiler.CompileOptions;
import com.e1c.g5rt.xbsl.compiler.CompilerConfig;
import com.e1c.g5rt.xbsl.compiler.CompilerDiagnostics;
import com.e1c.g5rt.xbsl.compiler.CompilerMessage;
import com.e1c.g5rt.xbsl.compiler.CompilerMessageCode;
import com.e1c.g5rt.xbsl.compiler.CompilerUtils;
import com.e1c.g5rt.xbsl.compiler.DiagnosticCollector;
import com.e1c.g5rt.xbsl.compiler.EnvironmentConfig;
import com.e1c.g5rt.xbsl.compiler.NameResolver;
import com.e1c.g5rt.xbsl.compiler.SourceCompiler;
import com.e1c.g5rt.xbsl.compiler.StructureMetaObject;
import com.e1c.g5rt.xbsl.compiler.TypeUsage;
import com.e1c.g5rt.xbsl.compiler.XbslCompiler;
import com.e1c.g5rt.xbsl.compiler.moduleinterface.ModuleInterface;
import com.e1c.g5rt.xbsl.compiler.moduleinterface.ModuleInterfaceCompiler;
import com.e1c.g5rt.xbsl.compiler.moduleinterface.ModuleInterfaceResult;
import com.e1c.g5rt.xbsl.engine.image.AnnotationEntry;
import com.e1c.g5rt.xbsl.engine.image.MethodEntry;
import com.e1c.g5rt.xbsl.engine.image.ModuleImage;
import com.e1c.g5rt.xbsl.engine.image.TypeEntry;
import com.e1c.g5rt.xbsl.engine.image.VariableEntry;
import com.e1c.g5rt.xbsl.engine.image.constant.TypedConstant;
import com.e1c.g5rt.xbsl.engine.runtime.GenericUtils;
import com.e1c.g5rt.xbsl.language.model.AnnotationDecl;
import com.e1c.g5rt.xbsl.language.model.CodeNode;
import com.e1c.g5rt.xbsl.language.model.ConstantDecl;
import com.e1c.g5rt.xbsl.language.model.Declaration;
import com.e1c.g5rt.xbsl.language.model.ImportDecl;
import com.e1c.g5rt.xbsl.language.model.MethodDecl;
import com.e1c.g5rt.xbsl.language.model.StructureDecl;
import com.e1c.g5rt.xbsl.language.model.TypeDecl;
import com.google.common.collect.ImmutableSet;
import com.google.common.primitives.ImmutableIntArray;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import java8.util.Maps;
import java8.util.function.Function;
import java8.util.function.Supplier;
import java8.util.stream.Collectors;
import java8.util.stream.StreamSupport;

import javax.inject.Inject;

import org.eclipse.emf.common.util.EList;

/**
 * Acts as the generator for module descriptors, taking and returning the same builder type. Its
 * instance fields are only the injected collaborators. Everything specific to one module is kept
 * in the service caches or passed as arguments, so one instance can serve every module descriptor.
 */
@DesignTimeQualifier
@SuppressWarnings({"PMD.ExcessiveImports", "PMD.GodClass", "PMD.TooManyMethods", "PMD.NPathComplexity", "checkstyle:ClassFanOutComplexity"})
public final class ModuleMetadataProducer implements DescriptorGenerator<ModuleDescriptorBuilder,
        ModuleDescriptorBuilder> {

    // A static monitor shared by interface compilation and body compilation. While one std-nested
    // module compiles, no other std-nested compilation of either kind can start in this class.
    private static final Object LOCK = new Object();
    // Name of the service cache that holds XbslCompiler instances. Its items are keyed by
    // binderKey, so one compiler is kept for each module and environment pair.
    private static final String BINDER_KEY = "Binder";

    // A position table with no entries. It is written as debug data whenever no source compilation
    // happens, either in user mode or after errors.
    @SuppressWarnings("checkstyle:MagicNumber")
    private static final PositionTable EMPTY_POSITIONS = PositionTable.create(
            new byte[0], ImmutableIntArray.of(), ImmutableIntArray.of());
    // A module image with no code, constants, methods, variables, types or annotations. It is
    // written when the module has errors, so the image and debug paths still receive metadata.
    private static final ModuleImage EMPTY_IMAGE = new ModuleImage(
            null, new byte[0], new int[0], new Object[0],
            new MethodEntry[0],
            new VariableEntry[0],
            new TypeEntry[0], new AnnotationEntry[0],
            new ModuleName("empty", "empty"));

    // User-mode options carrying the two user-mode message codes. pickCompileOptions(true) returns
    // this same instance each time.
    private static final CompileOptions CHECKED_OPTIONS = new CompileOptions(
            CompileOptions.Mode.USER,
            ImmutableSet.of(CompilerMessageCode.USER_MODE_RESTRICTION, CompilerMessageCode.USER_MODE_VIOLATION));
    // Plain-mode options with an empty code set. pickCompileOptions(false) returns this same
    // instance each time.
    private static final CompileOptions PLAIN_OPTIONS = new CompileOptions(
            CompileOptions.Mode.PLAIN,
            ImmutableSet.of());

    // Name of the cache that holds one TypeEnvironmentCollector per module name string. The key
    // has no environment part, so compilers for all environments of a module share a collector
    // until removeDiagnCollector drops it.
    public static final String DIAGN_COLLECTOR_KEY = "DiagnCollector";

    // Used by createCtEnv to build the per-environment compile-time environment, which is cached
    // in the services.
    private final CtEnvironmentProvider ctEnvProvider;
    // Resolves the event-handler description for an owner type. collectHandlerMethods checks the
    // module's methods against it.
    private final EventHandlerResolver handlerResolver;
    // Builds the EnvironmentConfig that both the interface compiler and the body compiler receive.
    private final CompileEnvironmentFactory envFactory;
    // Extension generators. In the first pass each one is called for every descriptor. In the path
    // pass they are called only for paths this class does not handle itself.
    private final Set<ModuleCodeGenerator> extensions;
    // Supplies the environment list and the user-mode flag. That flag decides how a module image
    // is obtained and which compile options the diagnostics use.
    private final CommonServices commonServices;

    /**
     * Создает экземпляр.
     */
    @Inject
    ModuleMetadataProducer(
            CtEnvironmentProvider ctEnvProvider,
            EventHandlerResolver handlerResolver,
            CompileEnvironmentFactory envFactory,
            Set<ModuleCodeGenerator> extensions,
            CommonServices commonServices) {
        this.ctEnvProvider = ctEnvProvider;
        this.handlerResolver = handlerResolver;
        this.envFactory = envFactory;
        this.extensions = extensions;
        this.commonServices = commonServices;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getTitle() {
        return "ModuleMdProducer";
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean supports(DesignElementModel element) {
        // Accepts only module descriptor builders, matching the generic parameters of this
        // generator.
        return element instanceof ModuleDescriptorBuilder;
    }

    @Override
    public boolean supportsDescriptor(PartialDescriptor<?> descriptor) {
        // Tests the descriptor wrapped inside the partial descriptor, not the wrapper itself.
        return descriptor.getDescriptor() instanceof ModuleDescriptorBuilder;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void generate(ModuleDescriptorBuilder descriptor, @SuppressWarnings("checkstyle:HiddenField")
            ExtendedGeneratorServices services) {
        // This pass only announces paths, apart from the directly consumed module-path and import
        // metadata. Interface and image paths are announced for each applicable environment. The
        // debug path is not announced here because it is written together with the image.
        TypeCategory ownerType = descriptor.getOwnerType();
        for (IEnvironmentType env : getEnvironmentTypes(ownerType)) {
            if (!isEnvironmentApplicable(ownerType, env)) {
                continue;
            }
            services.getPathListener().visitPath(
                    BslModuleIfaceMd.getPath(ownerType, env,
                            descriptor.getNamespace()).toPath());
            services.getPathListener().visitPath(
                    BslModuleImageMd.getPath(ownerType, env,
                            descriptor.getNamespace()).toPath());
        }
        // Structures are looked up only among the COMMON environment's type declarations.
        // Declarations with a null name are skipped before any names are built.
        EList<TypeDecl> typeDecls =
                descriptor.getModuleInfo().getCode(Environments.COMMON).getTypeDecls();
        // Qualified names of the packages the owner type sees without an explicit import. A
        // structure whose Russian or English name is in this collection gets no paths of its own.
        Collection<?> inDefault = ModuleTypes.defaultNames(ownerType);
        Set<String> notInDefaultNs = new HashSet<>(typeDecls.size());
        for (TypeDecl typeDecl : typeDecls) {
            if (typeDecl.getName() == null) {
                continue;
            }
            // The pair of language-specific qualified names is built for every named declaration,
            // even one that turns out not to be a structure.
            QNames qa = NameResolver.toQNames(typeDecl.getName(), descriptor.getModuleInfo().moduleName);
            // The conditions run in order, so notInDefaultNs.add is reached only for non-empty
            // structure names and also acts as the duplicate filter. For example, if two
            // StructureDecl are both named "Point", the first adds the name and goes on, while the
            // second fails at add. Paths for "Point" are therefore announced at most once, and
            // only when ModuleTypes.findStructure finds the structure for the owner.
            if (typeDecl instanceof StructureDecl
                    && G5Strings.isNotNullOrEmpty(typeDecl.getName())
                    && notInDefaultNs.add(typeDecl.getName())
                    // Пропускаем структуры, если они находятся в пакете, по умолчанию доступном
                    // без явного импорта
                    && !inDefault.contains(qa.ru())
                    && !inDefault.contains(qa.en())
                    && ModuleTypes.findStructure(typeDecl, ownerType)
                            != null) {
                // Paths are announced under the English qualified name only.
                StructuralTypeGenerator.addStructurePathsForName(qa.en(), services.getPathListener());
            }
        }
        // Import metadata is consumed at once through the path listener, not merely announced.
        produceImports(descriptor.getModuleInfo(), services.getPathListener());

        // Extensions receive the owner type, the module info and the full services, so they can
        // announce or consume paths of their own in this pass.
        for (ModuleCodeGenerator extension : extensions) {
            extension.generate(descriptor.getOwnerType(), descriptor.getModuleInfo(), services);
        }

        // Module-path metadata is keyed by the source file id and records the owner type and the
        // English namespace name, so the owner of a source can be looked up without compiling it.
        BslModulePathMd rtMd = BslModulePathMdBuilder.create()
                .setOwnerType(ownerType)
                .setNamespace(descriptor.getModuleInfo().moduleName.namespace.en())
                .build();
        services.getPathListener().consume(
                BslModulePathMd.getPath(descriptor.getModuleInfo().source.getId()).toPath(), rtMd);
    }

    /**
     * Генерирует метаданные для семейства путей.
     *
     * @param path путь к метаданным
     * @param descriptor дескриптор, метаданные по которому генерируются
     * @param services сервисы генерации.
     */
    public void generate(RtMetadataPath path, ModuleDescriptorBuilder descriptor,
                                DescriptorGenerator.ContextWrapper services) {
        // Path classification. The image, debug and interface roots are matched by prefix. A plain
        // structure-layout path counts as part of the module only when the type named in the path
        // resolves to a BSL module type.
        boolean isImage = path.beginsWith(BslModuleImageMd.getRootPath().toPath());
        boolean isDebug = path.beginsWith(BslModuleDebugMd.getRootPath().toPath());
        boolean isIface = path.beginsWith(BslModuleIfaceMd.getRootPath().toPath());
        boolean isStruct = IStructureLayoutRtMetadata.isStructureLayoutRtMetadata(path);
        boolean isModule = isIface || isImage || isDebug
                || (isStruct && isModuleType(
                        services, IStructureLayoutRtMetadata.getTypeQName(path)));

        // The config-object owner is set before any metadata is written. Its runtime name is the
        // descriptor's namespace plus the runtime form of the owner's English name.
        if (isModule) {
            TypeCategory ownerType = descriptor.getOwnerType();
            ModuleInfo modInfo = descriptor.getModuleInfo();
            Namespace namespace = descriptor.getNamespace();
            QName rtName = QName.create(namespace,
                    DesigntimeModelUtils.toRtName(ownerType.getQNames().enName()));
            services.getRtWriter().resolveOwner(new MetadataOwner.ConfigObjectOwner(rtName));
            // An image or debug request compiles the method bodies for all applicable
            // environments, which writes both the image and debug paths for each. An interface or
            // structure request compiles the interfaces and layouts instead. Any one path
            // therefore produces its whole family.
            if (!isIface && !isStruct) {
                produceStructuredModule(ownerType, namespace, modInfo, services);
            } else {
                produceStructureLayouts(ownerType, namespace, modInfo, services);
            }
        } else if (IStructureLayoutExRtMetadata.isStructureLayoutExRtMetadata(path)
                && isModuleType(services,
                        IStructureLayoutExRtMetadata.getTypeQName(path))) {
            // The extended layout of a structure declared in a module is derived from the
            // structure-layout metadata already in the writer.
            produceLayoutMetadata(IStructureLayoutExRtMetadata.getTypeQName(path),
                    descriptor, services);
        } else if (EModelPackage.isEModelPackagePath(path)) {
            // The last path segment encodes the structural type name. The model package is built
            // from that type's extended layout metadata.
            QName structuralTypeName = StructuralTypeGenerator.parseStructuralTypeName(path.getLastSegment());
            StructuralTypeGenerator.storeStructureModelPackage(QNames.create(structuralTypeName),
                    services.getRtWriter().getRtMetadata(IStructureLayoutExRtMetadata.typedPath(structuralTypeName)), services);
        } else {
            // Any other path goes to every extension. The namespace context is resolved again
            // inside the loop, once for each extension.
            for (ModuleCodeGenerator codeGenerator : extensions) {
                INamespaceContext context = services.getNamespaceContext()
                        .getNamespaceContext(services.getNamespace(), descriptor);
                codeGenerator.generate(path, descriptor.getOwnerType(), descriptor.getModuleInfo(), context,
                        services);
            }
        }
    }

    // Resolves the name with all imports visible at equal priority. It returns true only when the
    // resolved type is a BSL module type.
    private boolean isModuleType(DescriptorGenerator.ContextWrapper services, QName qname) {
        return services.getNamespaceContext()
                .resolveType(qname, INamespaceContext.allImportedVisibleSamePriority())
                .getType() instanceof IBslModuleType;
    }

    private void produceStructureLayouts(
            TypeCategory ownerType, Namespace namespace, ModuleInfo moduleInfo,
            DescriptorGenerator.ContextWrapper services) {
        // One registry is shared by all environments. A structure compiled in several environments
        // ends up with a single layout, and LayoutRegistry.add arbitrates between them by error
        // count.
        LayoutRegistry layouts = new LayoutRegistry();
        for (IEnvironmentType env : getEnvironmentTypes(ownerType)) {
            if (!isEnvironmentApplicable(ownerType, env)) {
                continue;
            }
            produceLayoutsForEnvironment(ownerType, namespace, env, moduleInfo,
                    services, layouts);
        }
        // This loop runs only after every applicable environment has been compiled. Structures
        // whose default-namespace name is visible without import are skipped, so their layouts are
        // not stored here.
        Collection<?> inDefault = ModuleTypes.defaultNames(ownerType);
        for (Map.Entry<IG5StructuralType, IStructureLayoutEx> layoutEntry : layouts
                .buildLayoutMap().entrySet()) {
            IG5StructuralType s = layoutEntry.getKey();
            QNames qn = s.getSpec().getQNames();
            if (inDefault.contains(qn.inDefault())) {
                continue; // Пропускаем структуры, если они находятся в пакете, по умолчанию доступном без
                // явного импорта
            }
            IStructureLayoutEx layout = layoutEntry.getValue();
            // Each field's names, types, annotations, read-only flag and initial-value flag are
            // copied. The initial value is computed only when the field declares one and is
            // otherwise left null.
            List<IBslStructureLayoutRtMetadata.BslStructureFieldRtMetadata> fields = StreamSupport
                    .stream(layout.fields())
                    .map(field -> BslStructureLayoutRtMetadataBuilder.BslStructureFieldRtMetadataBuilder.create()
                            .setNames(field.names())
                            .setTypes(field.types())
                            .addAllAnnotations(field.getAnnotations())
                            .setReadOnly(field.isReadOnly())
                            .setHasInitialValue(field.hasInitialValue())
                            .setInitValue(field.hasInitialValue() ? Value
                                    .fromObject(field.computeInitValue()) : null)
                            .build())
                    .collect(Collectors.toList());
            // Constructors are converted by LayoutMetadataConverter. The complete layout metadata
            // is then stored under the structure's QNames through the consumer.
            List constructors = LayoutMetadataConverter
                    .convertConstructors(layout.constructors());
            StructuralTypeGenerator.putStructureLayoutToStore(qn,
                    BslStructureLayoutRtMetadataBuilder.create().setType(s)
                            .setFieldsMd(CollectionConverters
                                    .toRtList(fields))
                            .setCtorsMd(CollectionConverters
                                    .toRtList(constructors))
                            .addAllAnnotations(layout.getAnnotations())
                            .build(),
                    services.getConsumer());
        }
    }

    private void produceLayoutsForEnvironment(TypeCategory ownerType, Namespace namespace,
                                              IEnvironmentType env, ModuleInfo modInfo, DescriptorGenerator.ContextWrapper services,
                                              LayoutRegistry layouts) {

        // The same static LOCK guards compileModuleForEnvironment as well. For std modules,
        // interface compilation and body compilation therefore exclude each other too.
        if (NamespaceUtils.isNestedInStd(ownerType)) {
            // модули из std компилируются строго последовательно
            synchronized (LOCK) {
                compileModuleInterface(ownerType, namespace, env, modInfo, services, layouts);
            }
        } else {
            compileModuleInterface(ownerType, namespace, env, modInfo, services, layouts);
        }
    }

    // Wraps the cached compile-time environment. A request for the owner's own spec compiles its
    // meta-object directly through ctEnv. Every other type goes through CtEnvProxy's default
    // handling.
    private ICompileEnvironment createCompileEnvironment(TypeCategory owner,
                                                         IEnvironmentType env, DescriptorGenerator.ContextWrapper services) {
        CompileTimeEnvironment ctEnv =
                createCtEnv(env, ctEnvProvider, services);
        return new CtEnvProxy(ctEnv) {
            @Override
            public ICompileTimeMetaObject getMetaObject(G5TypeSpec type) {
                return type.equals(owner.getSpec())
                        ? ctEnv.compileMetaObject(type)
                        : super.getMetaObject(type);
            }
        };
    }

    /**
     * Компилирует интерфейс модуля для указанного окружения.
     *
     * @param owner владелец (пакет)
     * @param namespace пакет, в кторый входит владелец
     * @param env окружение
     * @param modInfo информация о модуле
     * @param services сервисы RtMetadata
     * @param layouts реестр найденных структур
     */
    private void compileModuleInterface(TypeCategory owner, Namespace namespace,
                                        IEnvironmentType env, ModuleInfo modInfo, DescriptorGenerator.ContextWrapper services,
                                        LayoutRegistry layouts) {
        // Clears the code node's compiler state and removes the cached compiler and diagnostics
        // collector for this module, so the interface compiles from fresh state. The same reset at
        // the end makes the later body compilation build a new compiler.
        resetModule(modInfo, env, services);

        INamespaceContext context = resolveNamespaceContext(namespace, services);
        Set<? extends IG5InnerTypeSpec> types = collectInnerTypes(modInfo);
        // Unlike buildCompiler, which passes false as the third argument, interface compilation
        // collects the environments with true.
        Set backend = EnvironmentResolver.collectEnvironments(owner, env, true);
        boolean isBackend = EnvironmentResolver.isBackend(owner, env);
        ModuleInterfaceResult result =
                ModuleInterfaceCompiler.compile(
                        modInfo.getCode(env),
                        modInfo.moduleName,
                        resolveOwnerType(owner, env),
                        owner.getVisibilityScope(),
                        services.getNamespaceContext().getTypeIndex(),
                        context,
                        backend,
                        isBackend,
                        services.getLanguage(),
                        getVisibilityMode(owner, env),
                        types,
                        createEnvironmentConfig(envFactory, env, services),
                        createCompileEnvironment(owner, env, services));
        // Counts error diagnostics per structural type. Each ERROR whose nearest enclosing
        // declaration is a structure increments that structure's counter. For example, two errors
        // inside structure S give S a count of 2, and a structure without errors has no entry.
        Map<IG5Type, MutableInteger> ambiguousSignatures = new HashMap<>(
                result.getInterface().getMetaObjects().size());
        for (CompilerMessage msg : result.getDiagnostics()) {
            if (msg.getKind() == CompilerMessage.Kind.ERROR) {
                Declaration decl = DesigntimeModelUtils.findParent(msg.getSource(), Declaration.class);
                if (decl instanceof StructureDecl) {
                    MutableInteger counter = Maps.computeIfAbsent(ambiguousSignatures,
                            ((StructureDecl) decl).getStructuralType(), type -> new MutableInteger(0));
                    counter.increment();
                } else if (decl instanceof MethodDecl
                        && Environments.isSecondary(env) && hasBackendAnnotation(decl)
                        && hasNativeAnnotation(decl) && !hasServerAnnotation(decl)) {
                    services.getDiagnostics().reportError(modInfo.source, msg, env);
                }
            }
        }

        // регистрация структур с указанием счетчика неоднозначности сигнатур
        for (ICompileTimeMetaObject ctMeta : result.getInterface().getMetaObjects().values()) {
            if (ctMeta instanceof StructureMetaObject) {
                StructureMetaObject modMeta = (StructureMetaObject) ctMeta;
                IG5StructuralType structuralType = modMeta.getStructuralType();
                MutableInteger ambiguityCount = ambiguousSignatures.get(structuralType);
                layouts.add(structuralType, modMeta.getLayout(),
                        ambiguityCount == null ? 0 : ambiguityCount.getValue());
            }
        }

        // Dependencies on the types used by the interface are registered before the interface
        // metadata is consumed.
        registerTypeDependencies(owner, env, services, result.getTypeUsages());
        // Генерируем описание для интерфейса модуля
        RtMetadataPath ifPath = BslModuleIfaceMd.getPath(owner, env,
                namespace).toPath();
        // The interface metadata is stored under the path for this owner, environment and
        // namespace, matching the path announced in the first pass.
        services.getConsumer().consume(ifPath,
                BslModuleIfaceMdBuilder.create().setData(result.getInterface())
                        .build());
        resetModule(modInfo, env, services);
    }

    /**
     * Сбрасывает закэшированные компилятор и диагностику модуля.
     *
     * @param modInfo информация о модуле
     * @param env окружение
     * @param services сервисы разрешения типов
     */
    private void resetModule(ModuleInfo modInfo, IEnvironmentType env,
                                   MddGeneratorServices services) {
        // Resets the code for this environment, removes its cached compiler, and then removes the
        // module's diagnostics collector, which is shared by all environments.
        resetModule(modInfo.getCode(env), modInfo.moduleName, env, services);

        removeDiagnCollector(services, modInfo.moduleName);
    }

    private void resetModule(CodeNode module, ModuleName name,
                                   IEnvironmentType env, MddGeneratorServices services) {
        // Clears the compiler state held by the code node first. Only then is the cached compiler
        // for this module and environment dropped.
        CompilerUtils.resetModule(module);
        removeBinder(env, name, services);
    }

    private void removeBinder(IEnvironmentType env, ModuleName name,
                                           MddGeneratorServices services) {
        // Removes the "Binder" item whose key is built by binderKey. If no compiler is cached,
        // Map.remove changes nothing.
        removeCached(services, BINDER_KEY, binderKey(env, name));
    }

    // The key is only the module name string, so this drops the collector for every environment of
    // the module at once.
    void removeDiagnCollector(MddGeneratorServices services,
                                        ModuleName name) {
        removeCached(services, DIAGN_COLLECTOR_KEY, name.asString());
    }

    private boolean hasServerAnnotation(Declaration moduleDecl) {
        return findAnnotation(moduleDecl, ServerEnvironment.ANNOTATION) != null;
    }

    private boolean hasNativeAnnotation(Declaration moduleDecl) {
        return findAnnotation(moduleDecl, NativeEnvironment.ANNOTATION) != null;
    }

    private boolean hasBackendAnnotation(Declaration moduleDecl) {
        return findAnnotation(moduleDecl, BackendEnvironment.ANNOTATION) != null;
    }

    @Nullable
    private AnnotationDecl findAnnotation(Declaration moduleDecl, G5EnvAnnotation environment) {
        return StreamSupport.stream(moduleDecl.getAnnotations())
                .filter((annotation) -> annotation.getAnnotation() == environment)
                .findFirst()
                .orElse(null);
    }

    private void produceStructuredModule(TypeCategory ownerType, Namespace namespace,
                                         ModuleInfo modInfo, DescriptorGenerator.ContextWrapper services) {
        // Compiles the bodies for each applicable environment and keeps the collector returned by
        // the last one. The collector is cached per module name and is not removed between
        // environments, so the environments normally share it and the last reference also reaches
        // the earlier messages.
        TypeEnvironmentCollector typeEnvironmentCollector = null;
        for (IEnvironmentType env : getEnvironmentTypes(ownerType)) {
            if (!isEnvironmentApplicable(ownerType, env)) {
                continue;
            }
            typeEnvironmentCollector = compileModuleForEnvironment(ownerType, namespace, env,
                    modInfo, services);
        }

        // The cache entry is removed before reporting. The local reference still holds the
        // messages, and the next compilation of this module starts with a new collector.
        removeDiagnCollector(services, modInfo.moduleName);

        final DiagnosticReporter diagnostics = services.getDiagnostics();
        // Each message is reported against the environment in which it was raised: ERROR messages
        // as errors, every other kind as warnings.
        typeEnvironmentCollector.forEachEnvironment((message, env) -> {
            if (message.getKind() == CompilerMessage.Kind.ERROR) {
                diagnostics.reportError(modInfo.source, message, env);
            } else {
                diagnostics.reportWarning(modInfo.source, message, env);
            }
        });
    }

    /**
     * Проверяет применимость окружения для использования в коде.
     *
     * @param owner владелец (пакет)
     * @param env проверяемое окружение
     * @return {@code true}, если указанное окружение можно использовать, {@code false} в противном
     * случае
     */
    public static boolean isEnvironmentApplicable(TypeCategory owner,
                                                  IEnvironmentType env) {
        // Worked cases. An abstract CLIENT owner gets false for the common environment. A SERVER
        // owner gets true for the common environment. For any other environment, the result is
        // true only if that environment is an instance of the class that EnvironmentClasses maps
        // the owner's kind to.
        if (Environments.isCommon(env)
                && owner.getSpec().isAbstract()
                && owner.getEnvironmentKind() == EnvironmentKind.CLIENT) {
            return false;
        }
        return Environments.isCommon(env) || EnvironmentClasses
                .toEnvironmentClass(owner.getEnvironmentKind())
                .isInstance(env);
    }

    private TypeEnvironmentCollector compileModuleForEnvironment(
            TypeCategory ownerType, Namespace namespace, IEnvironmentType env,
            ModuleInfo modInfo, DescriptorGenerator.ContextWrapper services) {
        // Shares LOCK with produceLayoutsForEnvironment, so a std module's body compilation also
        // waits for any running std interface compilation.
        if (NamespaceUtils.isNestedInStd(ownerType)) {
            // модули из std компилируются строго последовательно
            synchronized (LOCK) {
                return compileModuleBody(ownerType, namespace, env, modInfo,
                        services);
            }
        } else {
            return compileModuleBody(ownerType, namespace, env, modInfo,
                    services);
        }
    }

    private TypeEnvironmentCollector compileModuleBody(
            TypeCategory ownerType, Namespace namespace, IEnvironmentType env,
            ModuleInfo modInfo, DescriptorGenerator.ContextWrapper services) {
        // The steps run in order: compile the methods, check handler signatures, check modifier
        // annotations (common environment only), then write the image. The collector from the
        // first step decides whether the source is compiled.
        INamespaceContext context = resolveNamespaceContext(namespace, services);
        Set<? extends IG5InnerTypeSpec> types = collectInnerTypes(modInfo);
        TypeEnvironmentCollector typeEnvironmentCollector = produceTypeModule(
                ownerType, context, env, modInfo.moduleName,
                modInfo.getCode(env), modInfo.source, types, services);

        // Handler methods are matched against the resolved handler signatures. Any mismatch is
        // reported as an error for this environment.
        collectHandlerMethods(ownerType, namespace, modInfo, env, services);
        // Modifier annotations are checked only in the common environment, so each type, constant
        // and method declaration is checked once and not once per environment.
        if (Environments.isCommon(env)) {
            for (TypeDecl typeDecl : modInfo.getCode(env).getTypeDecls()) {
                checkModifierEnvironments(typeDecl, ownerType, modInfo.source, services);
            }
            for (ConstantDecl varDecl : modInfo.getCode(env).getConstantDecls()) {
                checkModifierEnvironments(varDecl, ownerType, modInfo.source, services);
            }
            for (MethodDecl methodDecl : modInfo.getCode(env).getMethodDecls()) {
                checkModifierEnvironments(methodDecl, ownerType, modInfo.source, services);
            }
        }
        // Three outcomes. In user mode the image is built from the code model with empty
        // positions, whatever errors exist. Otherwise the source is compiled only if neither the
        // module info nor the collector has errors. In every remaining case the empty image and
        // empty positions are written.
        if (commonServices.isUserMode()) {
            ModuleImage image = ImageModelConverter.buildImage(
                    ownerType, modInfo.getCode(env));
            writeModuleArtifacts(ownerType, namespace, env, modInfo.source.getId(),
                    EMPTY_POSITIONS, image, services);
        } else if (!modInfo.hasErrors
                && typeEnvironmentCollector.getErrors().isEmpty()) {
            compileFromSource(ownerType, namespace, env, modInfo.moduleName,
                    modInfo.getCode(env), modInfo.sourceCode,
                    modInfo.source.getId(), services);
        } else {
            writeModuleArtifacts(ownerType, namespace, env, modInfo.source.getId(),
                    EMPTY_POSITIONS, EMPTY_IMAGE, services);
        }
        return typeEnvironmentCollector;
    }

    private static Set<? extends IG5InnerTypeSpec> collectInnerTypes(
            ModuleInfo modInfo) {
        // With no inner types, a shared empty set is returned. Otherwise only entries whose
        // environment is EVERYWHERE are collected, and a spec that occurs under several keys is
        // kept once.
        if (modInfo.innerTypes.isEmpty()) {
            return Collections.emptySet();
        }
        Set<IG5InnerTypeSpec> types = new HashSet<>();
        for (Collection<InnerTypes.Entry> handlers
                : modInfo.innerTypes.values()) {
            for (InnerTypes.Entry handler : handlers) {
                if (handler.environment == EnvironmentKind.EVERYWHERE) {
                    types.add(handler.spec);
                }
            }
        }
        return types;
    }

    private void produceImports(ModuleInfo modInfo, MddGeneratorServices.MetadataConsumer metadataConsumer) {
        // Imports come from the COMMON code only. Null declarations and declarations without
        // segments are skipped, and a namespace already in the builder is not added again, so each
        // imported namespace appears once.
        ModuleImportsRtMetadataBuilder builder = ModuleImportsRtMetadataBuilder.create();
        builder.setNamespace(modInfo.moduleName.namespace.en());
        for (ImportDecl importDecl : modInfo.getCode(Environments.COMMON).getImportDecls()) {
            if (importDecl != null && !importDecl.getSegments().isEmpty()
                    && !builder.imports().contains(importDecl.getImportedNamespace())) {
                builder.addImports(importDecl.getImportedNamespace());
            }
        }

        metadataConsumer.consume(IModuleImportsRtMetadata.typedPath(modInfo.moduleName.asString()).toPath(),
                builder.build());
    }

    /**
     * Возвращает владельца компилируемого модуля.
     *
     * @param owner источник объявления
     * @param env окружение, как оно изложено в исходном коде
     * @return владелец компилируемого модуля
     */
    public static TypeCategory resolveOwnerType(TypeCategory owner,
                                                IEnvironmentType env) {
        // The environment is not consulted: every caller gets the owner back unchanged.
        return owner;
    }

    /**
     * Возвращает режим, в котором следует компилировать модуль с указанием требуемого окружения.
     *
     * @param owner Владелец, для которого необходимо определить режим.
     * @param env Окружение компилируемого модуля.
     * @return Режим видимости, в котором следует компилировать модуль
     */
    public static CompilerConfig.VisibilityMode getVisibilityMode(TypeCategory owner,
                                               IEnvironmentType env) {
        // Only a CLIENT owner compiled in the common environment gets NATIVE visibility. A CLIENT
        // owner in any other environment, and any non-CLIENT owner, gets STANDARD.
        boolean isNative = owner.getEnvironmentKind() == EnvironmentKind.CLIENT
                && Environments.isCommon(env);
        return isNative ? CompilerConfig.VisibilityMode.NATIVE : CompilerConfig.VisibilityMode.STANDARD;
    }

    private void checkModifierEnvironments(Declaration decl, TypeCategory owner,
                                           SourceFile source,
                                           DescriptorGenerator.ContextWrapper services) {
        // The annotations are read only after the modifiers are found non-null. A declaration with
        // no annotations cannot have an environment flag and is skipped.
        if (decl.getModifiers() == null || decl.getAnnotations().isEmpty()) {
            return;
        }
        AnnotationDecl nativeFlag = findAnnotation(decl,
                NativeEnvironment.ANNOTATION);
        AnnotationDecl serverFlag = findAnnotation(decl,
                ServerEnvironment.ANNOTATION);
        AnnotationDecl backendFlag = findAnnotation(decl,
                BackendEnvironment.ANNOTATION);

        // The rules depend on the owner's kind. SERVER: a server flag and a backend flag are each
        // an error. CLIENT: only a method carrying both server and backend is an error. Any other
        // kind: any declaration carrying both. The error is attached to the relevant annotation.
        EnvironmentKind realEnv = owner.getEnvironmentKind();
        DiagnosticCollector diagnostics = new
                DiagnosticCollector(
                        CompileOptions.DEFAULT);
        if (realEnv == EnvironmentKind.SERVER) {
            if (serverFlag != null) {
                diagnostics.addError(IMessageList.Messages.modifier__0__can_not_be_used_in_env__1(
                        services
                                                .localize(ServerEnvironment.DESCRIPTOR
                                                        .getName()),
                                services.localize(realEnv.getPresentation())),
                        serverFlag);
            }
            if (backendFlag != null) {
                diagnostics.addError(IMessageList.Messages.modifier__0__can_not_be_used_in_env__1(
                        services
                                                .localize(BackendEnvironment.DESCRIPTOR
                                                        .getName()),
                                services.localize(realEnv.getPresentation())),
                        backendFlag);
            }
        } else if (realEnv == EnvironmentKind.CLIENT) {
            if ((decl instanceof MethodDecl) && serverFlag != null
                    && backendFlag != null) {
                diagnostics.addError(IMessageList.Messages.method_will_execute_on_client(
                        services
                                                .localize(realEnv.getPresentation()),
                                services.localize(ServerEnvironment.DESCRIPTOR
                                        .getName())),
                        backendFlag);
            }
        } else {
            if (serverFlag != null && backendFlag != null) {
                diagnostics.addError(IMessageList.Messages.method_will_execute_on_client(
                        services
                                                .localize(realEnv.getPresentation()),
                                services.localize(ServerEnvironment.DESCRIPTOR
                                        .getName())),
                        backendFlag);
            }
        }
        // Reached only if no error was recorded above. For example, a CLIENT owner's method marked
        // backend without native passes the first checks and then gets the backend-needs-native
        // error.
        if (diagnostics.getErrors().isEmpty() && backendFlag != null && nativeFlag == null) {
            diagnostics.addError(IMessageList.Messages.modifier__0__can_be_used_only_with__1(
                    services
                                    .localize(BackendEnvironment
                                            .DESCRIPTOR.getName()),
                            services
                                    .localize(NativeEnvironment.DESCRIPTOR
                                            .getName())),
                    backendFlag);
        }
        // Every collected message is reported as an error in the COMMON environment, whatever the
        // real environment.
        Collection<CompilerMessage> validationMessages = diagnostics.getDiagnostics();
        for (CompilerMessage msg : validationMessages) {
            services.getDiagnostics().reportError(source, msg, Environments.COMMON);
        }
    }

    void compileFromSource(TypeCategory ownerCategory, Namespace namespace, IEnvironmentType env,
                           ModuleName moduleName, CodeNode codeNode, byte[] sourceCode, String moduleId,
                           DescriptorGenerator.ContextWrapper services) {
        // A new SourceCompiler is created on every call, and nothing is cached. It compiles from
        // the raw source bytes together with the code model, and its image and position table are
        // written as this environment's artifacts.
        SourceCompiler compilationUnit = new SourceCompiler(codeNode, moduleName,
                sourceCode, services.getLanguage());
        CompilationResult result = compilationUnit.compile();

        writeModuleArtifacts(ownerCategory, namespace, env, moduleId, result.getPositionTable(), result.getImage(),
                services);
    }

    /**
     * Выбирет режим компиляции для режима выполнения.
     *
     * @param userMode true, если текущий режим - пользовательский
     * @return опции компиляции
     */
    public static CompileOptions pickCompileOptions(boolean userMode) {
        // Returns one of two shared static instances, so callers must not expect a fresh object.
        return userMode ? CHECKED_OPTIONS : PLAIN_OPTIONS;
    }

    /**
     * Компилирует тип.
     *
     * @param ownerType владелец (пакет)
     * @param context контекст разрешения имен
     * @param env окружение
     * @param moduleName имя модуля
     * @param codeNode исходный код модуля
     * @param source расположение компилируемого нода кода
     * @param types "внутренние" типы, обработчики которых работают на окружении Everywhere
     * @param services сервисы RtMetadata
     *
     * @return сборщик диагностики модуля
     */
    TypeEnvironmentCollector produceTypeModule(
            TypeCategory ownerType, INamespaceContext context,
            IEnvironmentType env, ModuleName moduleName, CodeNode codeNode,
            SourceFile source,
            Set<? extends IG5InnerTypeSpec> types,
            DescriptorGenerator.ContextWrapper services) {
        // The compiler comes from the "Binder" cache or is built there. Forward declarations are
        // skipped, and every other method declaration is compiled once per call.
        XbslCompiler compiler = createXbslCompiler(
                ownerType, context, env, moduleName, codeNode, types, services);
        for (MethodDecl methodDecl : codeNode.getMethodDecls()) {
            if (methodDecl.isForwardDecl()) {
                continue;
            }
            compiler.compileMethod(methodDecl);
        }
        // The cast relies on createXbslCompiler passing a TypeEnvironmentCollector to
        // buildCompiler as the compiler's diagnostics.
        TypeEnvironmentCollector typeEnvironmentCollector =
                (TypeEnvironmentCollector) compiler.getCompilerDiagnostics();

        // Dependency registration uses the type usages the compiler gathered while compiling the
        // methods above, so it must come after the loop.
        registerTypeDependencies(ownerType, env, services, compiler.getTypeUsages());

        // Duplicate members are checked against the module interface from the compiler API after
        // the body is compiled.
        validateMemberDuplicates(ownerType, env, codeNode, source, services);

        //Чистим кэш компилятора
        removeBinder(env, codeNode.getModuleName(), services);

        return typeEnvironmentCollector;
    }

    /**
     * Создает компилятор XBSL для указанного исходного кума модуля.
     *
     * @param modInfo информация о модуле
     * @param env окружение
     * @param services сервисы разрешения типов
     *
     * @return компилятор XBSL для модуля
     */
    XbslCompiler createModuleCompiler(ModuleInfo modInfo,
                                      IEnvironmentType env, MddGeneratorServices services) {
        // A package-level entry point that builds or reuses the compiler for a module from its
        // ModuleInfo. The namespace context comes from the module's own English namespace, and
        // modInfo.owner serves as the owner.
        INamespaceContext context = resolveNamespaceContext(modInfo.moduleName.namespace
                .en(), services);
        Set<? extends IG5InnerTypeSpec> types = collectInnerTypes(modInfo);
        return createXbslCompiler(modInfo.owner, context, env,
                modInfo.moduleName, modInfo.getCode(env), types, services);
    }

    private static TypeEnvironmentCollector getOrCreateDiagnostics(
            ModuleName name, MddGeneratorServices services,
            Supplier<TypeEnvironmentCollector> creation) {
        // The supplier runs only when no collector is cached under the module name. Otherwise the
        // cached collector is returned and the supplier is ignored.
        return computeCached(services, DIAGN_COLLECTOR_KEY,
                name.asString(), (key) -> creation.get());
    }

    private XbslCompiler createXbslCompiler(TypeCategory owner,
                                            INamespaceContext context, IEnvironmentType env,
                                            ModuleName name, CodeNode source,
                                            Set<? extends IG5InnerTypeSpec> types,
                                            MddGeneratorServices services) {
        // The body runs only when no compiler is cached for this module and environment. If the
        // data layer is disabled, the module's code node is reset first.
        return computeCached(services, BINDER_KEY,
                binderKey(env, name), unused -> {
                    if (!services.isDatalayerEnabled()) {
                        resetModule(source, name, env, services);
                    }
                    // Reuses the module's collector when one exists, so diagnostics from several
                    // environments gather in one object. The compile options follow the current
                    // user-mode flag.
                    TypeEnvironmentCollector diagnostics = getOrCreateDiagnostics(
                            name, services,
                            () -> new TypeEnvironmentCollector(
                                    pickCompileOptions(
                                                    commonServices.isUserMode())));
                    // The current environment is set before compilation, so every message the
                    // collector records is tagged with this environment.
                    diagnostics.setCurrentEnvironment(env);
                    XbslCompiler compiler = buildCompiler(owner, context, env, name,
                            source, types, services, diagnostics);
                    // Stores the collector under the module name if no entry is present by then.
                    // If one is cached, that one is kept.
                    getOrCreateDiagnostics(name, services,
                            () -> diagnostics);

                    return compiler;
                });
    }

    private static String binderKey(IEnvironmentType env,
                                                ModuleName name) {
        // A module whose asString() is M, compiled in an environment with id E, gets the key
        // "M@E". Distinct environments of one module therefore keep distinct compilers.
        return name.asString() + '@' + env.id();
    }

    private XbslCompiler buildCompiler(TypeCategory owner,
                                                INamespaceContext context,
                                                IEnvironmentType env, ModuleName name,
                                                CodeNode source,
                                                Set<? extends IG5InnerTypeSpec> types,
                                                MddGeneratorServices services, CompilerDiagnostics compilerDiagnostics) {
        // Unlike compileModuleInterface, this collects the environments with false as the third
        // argument.
        Set backend = EnvironmentResolver.collectEnvironments(owner, env, false);
        boolean isBackend = EnvironmentResolver.isBackend(owner, env);
        CompileTimeEnvironment ctEnv = createCtEnv(env, ctEnvProvider,
                services);
        // The same per-environment map serves as both the meta-object cache and the resolved
        // cache, so meta-objects built through either route are shared.
        Map<G5TypeSpec, ICompileTimeMetaObject> cache = getMetaObjectCache(env,
                services);
        // The alternative environment is the last applicable environment in list order that
        // differs from env. For example, with [common, server] both applicable, compiling common
        // picks server and compiling server picks common.
        IEnvironmentType dualEnv = null;
        for (IEnvironmentType other : getEnvironmentTypes(owner)) {
            if (isEnvironmentApplicable(owner, other) && other != env) {
                dualEnv = other;
            }
        }
        // The configuration gathers the name, owner and language, then the type index, namespace
        // context, compile-time environment, visibility scope and mode, environment sets,
        // diagnostics, environment config, caches and inner types.
        CompilerConfig config = CompilerConfig.create(
                        name, resolveOwnerType(owner, env),
                        services.getLanguage())
                .withTypeIndex(services.getDesigntimeProvider())
                .withNamespaceContext(context)
                .withCtEnvironment(ctEnv)
                .withVisibilityScope(owner.getVisibilityScope())
                .withEnvironments(backend, isBackend)
                .withDiagnostics(compilerDiagnostics)
                .withEnvironmentConfig(createEnvironmentConfig(envFactory, env, services))
                .withVisibilityMode(getVisibilityMode(owner, env))
                .withMetaObjectCache(cache)
                .withResolvedCache(cache)
                .withInnerTypes(types);
        // An alternative context is attached only when a second applicable environment exists. It
        // lets the compiler look up names and meta-objects in that environment.
        if (dualEnv != null) {
            CompileTimeServices ctServices =
                    createCtServices(services);
            config = config.withAlternativeContext(new CtMetaContext(dualEnv, services, ctServices));
        }
        // Прогреваем кэш
        ctEnv.getMetaObject(owner.getSpec());
        XbslCompiler compiler = new XbslCompiler(source, config);
        // initialize runs before the compiler is returned and cached, so callers can call
        // compileMethod on it at once.
        compiler.initialize();
        return compiler;
    }

    private void validateMemberDuplicates(TypeCategory ownerType,
                                          IEnvironmentType env, CodeNode codeNode, SourceFile source,
                                          DescriptorGenerator.ContextWrapper services) {
        // Returns without reporting when there is no module interface for this owner and
        // environment, or when the interface has no duplicates.
        ModuleInterface moduleInterface =
                services.getCompilerApi().getModuleInterface(ownerType, env);
        if (moduleInterface == null || !moduleInterface.hasDuplicates()) {
            return;
        }
        // No duplicates are reported when the owner type's namespace equals the module's English
        // namespace.
        if (ownerType.getQNames().getNamespace().hasValue(codeNode.getModuleName().namespace.en())) {
            return;
        }
        DiagnosticCollector diagnostics = new
                DiagnosticCollector(
                        pickCompileOptions(
                                commonServices.isUserMode()));
        // Each duplicate group is split again by plain signature. The locations of one subgroup
        // are joined with commas, in the set's iteration order. For example, two entries from
        // namespaces A and B give "A,B" or "B,A".
        for (Collection<Pair<ICompileTimeMetaMethod,
                NamespaceTerm>> methods : moduleInterface
                .getMethodDuplicates().asMap()
                .values()) {
            Map<String, Set<Pair<ICompileTimeMetaMethod, NamespaceTerm>>> byPlainSignature =
                    new HashMap<>();
            for (Pair<ICompileTimeMetaMethod, NamespaceTerm> entry : methods) {
                String plain = HandlerMethodResolver.plainSignature(
                        entry.getFirst(), services.getLanguage());
                Set<Pair<ICompileTimeMetaMethod, NamespaceTerm>> dups =
                        Maps.computeIfAbsent(
                                byPlainSignature, plain, key -> new HashSet<>());
                dups.add(entry);
            }
            for (Set<Pair<ICompileTimeMetaMethod, NamespaceTerm>> duplicates
                    : byPlainSignature.values()) {
                StringBuilder locations = new StringBuilder();
                for (Pair<ICompileTimeMetaMethod, NamespaceTerm> duplicate
                        : duplicates) {
                    if (locations.length() > 0) {
                        locations.append(",");
                    }
                    locations.append(duplicate.getSecond().inLang(services.getLanguage()).asString());
                }
                // The error is attached to the first method declaration in this code whose name
                // and parameter signature match the subgroup's first meta-method. If no local
                // declaration matches, no error is raised.
                MethodDecl origin = null;
                ICompileTimeMetaMethod ctMeta = duplicates
                        .iterator().next().getFirst();
                for (MethodDecl methodDecl : codeNode.getMethodDecls()) {
                    if (ctMeta.getQNames().hasName(methodDecl.getName())
                            && hasSameSignature(methodDecl.getSignature(), ctMeta)) {
                        origin = methodDecl;
                        break;
                    }
                }
                if (origin != null) {
                    diagnostics.addErrorWithCode(
                            IMessageList.Messages.duplicate_method(origin.getName(),
                                    locations.toString()),
                            origin, CompilerMessageCode.DUPLICATE_METHOD);
                }
            }
        }
        // For each duplicated constant key, the first local constant with an equal name receives
        // the error, which lists every duplicate location. No local match means no error.
        for (Map.Entry<?, Collection<NamespaceTerm>> entry : moduleInterface.getConstantDuplicates().asMap()
                .entrySet()) {
            ConstantDecl origin = null;
            for (ConstantDecl varDecl : codeNode.getConstantDecls()) {
                if (varDecl.getName().equals(entry.getKey())) {
                    origin = varDecl;
                    break;
                }
            }
            String duplicates = StreamSupport.stream(entry.getValue())
                    .map(n -> n.inLang(services.getLanguage()).asString())
                    .collect(Collectors.joining(","));
            if (origin != null) {
                diagnostics.addErrorWithCode(
                        IMessageList.Messages.duplicate_constant(origin.getName(),
                                duplicates),
                        origin, CompilerMessageCode.DUPLICATE_CONSTANT);
            }
        }
        Collection<CompilerMessage> validationMessages = diagnostics.getDiagnostics();

        // Duplicate errors are reported for the environment being compiled, not for COMMON.
        for (CompilerMessage msg : validationMessages) {
            services.getDiagnostics().reportError(source, msg, env);
        }
    }

    private Set<MethodDecl> collectHandlerMethods(
            TypeCategory ownerType, Namespace namespace, ModuleInfo modInfo,
            IEnvironmentType env, DescriptorGenerator.ContextWrapper services) {
        DiagnosticCollector diagnostics = new
                DiagnosticCollector(
                        CompileOptions.DEFAULT);

        // Returns an empty set when no handler info exists. It also does so when the handlers
        // apply only within their own namespace and the owner type's QNames lack this namespace.
        EventHandlers.Info handlerInfo = handlerResolver.resolve(ownerType,
                services.getRtWriter());
        if (handlerInfo == null || (!ownerType.getQNames().hasNamespace(namespace)
                && handlerInfo.sameNamespaceOnly)) {
            return Collections.emptySet();
        }
        // Candidates are keyed by method name. Methods without a signature are skipped, and a
        // later declaration with the same name replaces the earlier one.
        Map<Object, MethodDecl> candidates = new HashMap<>(modInfo.getCode(env).getMethodDecls()
                .size());
        for (MethodDecl methodDecl : modInfo.getCode(env).getMethodDecls()) {
            if (methodDecl.getSignature() == null) {
                continue;
            }
            candidates.put(methodDecl.getName(), methodDecl);
        }
        Set<MethodDecl> result = new HashSet<>();
        // Each handler is looked up by its English and its Russian name. If both methods exist,
        // each gets an error and the English-named one is used for the further checks. If only the
        // Russian-named one exists, it is used.
        for (ICompileTimeMetaMethod declaredMethod : handlerInfo.methods) {
            MethodDecl methodDecl = candidates.get(
                    declaredMethod.getQNames().getName().en());

            MethodDecl ruMethodDecl = candidates
                    .get(declaredMethod.getQNames().getName().ru());
            if (methodDecl != null && ruMethodDecl != null) {
                diagnostics.addError(
                        IMessageList.Messages
                                .several_methods__0__and__1__for_one_handler(
                                        methodDecl.getName(),
                                        ruMethodDecl.getName()),
                        methodDecl);
                diagnostics.addError(
                        IMessageList.Messages
                                .several_methods__0__and__1__for_one_handler(
                                        methodDecl.getName(),
                                        ruMethodDecl.getName()),
                        ruMethodDecl);
            } else if (ruMethodDecl != null) {
                methodDecl = ruMethodDecl;
            }

            if (methodDecl == null) {
                continue;
            }
            // Parameter and return types are checked separately, so one method can get two errors.
            // The method is still added to the result either way.
            if (!hasSameSignature(methodDecl.getSignature(), declaredMethod)) {
                String sign = HandlerMethodResolver.signature(declaredMethod,
                        services.getLanguage());
                diagnostics.addError(
                        IMessageList.Messages.method__0__not_suitable_for_signature(
                                methodDecl.getName(), sign),
                        methodDecl);
            }
            // Tests the declared handler's user return types against the method's user return
            // types through canHoldValues.
            if (!canHoldValues(
                    GenericUtils.typesUser(declaredMethod.getReturnTypes()),
                    GenericUtils.typesUser(methodDecl.getSignature().getReturnTypes()))) {
                String sign = HandlerMethodResolver.signature(declaredMethod,
                        services.getLanguage());
                diagnostics.addError(
                        IMessageList.Messages.method__0__not_suitable_for_signature(
                                methodDecl.getName(), sign),
                        methodDecl);
            }
            result.add(methodDecl);
        }

        // All handler errors are reported against the module source for the environment being
        // compiled.
        Collection<CompilerMessage> validationMessages = diagnostics.getDiagnostics();
        for (CompilerMessage msg : validationMessages) {
            services.getDiagnostics().reportError(modInfo.source, msg, env);
        }

        return result;
    }

    private boolean hasSameSignature(IParameterCollection p,
                                     IParameterCollection ctMeta) {
        return p.hasSameParamsSignature(ctMeta);
    }

    private static boolean canHoldValues(Collection<IG5Type> typesA,
                                                  Collection<IG5Type> typesB) {
        // An empty type list on either side counts as compatible. Only when both lists are
        // non-empty does IG5Type.canHoldValue decide.
        if (typesA.isEmpty() || typesB.isEmpty()) {
            return true;
        }
        return IG5Type.canHoldValue(typesA, typesB);
    }

    private void writeModuleArtifacts(
            TypeCategory ownerType, Namespace namespace,
            IEnvironmentType env, String moduleId, PositionTable table,
            ModuleImage image,
            DescriptorGenerator.ContextWrapper services) {
        // The image goes to the image path and the position table to the debug path, together with
        // the module id. Both paths are always written together.
        RtMetadataPath imgPath = BslModuleImageMd.getPath(ownerType, env,
                namespace).toPath();
        services.getConsumer().consume(imgPath,
                BslModuleImageMdBuilder.create().setData(image).build());
        RtMetadataPath idPath = BslModuleDebugMd.getPath(ownerType, env,
                namespace).toPath();
        services.getConsumer().consume(idPath,
                BslModuleDebugMdBuilder.create().setData(table)
                        .setModuleId(moduleId).build());
    }

    private static INamespaceContext resolveNamespaceContext(Namespace namespace,
                                                             MddGeneratorServices services) {
        // The std namespace gets a context where every namespace except std is used at the same
        // priority. Every other namespace gets its context from the designtime provider, with null
        // as the second argument.
        return StdBaseNs.STD.hasValue(namespace)
                ? INamespaceContext.allUsingSamePriorityExceptStd(
                StdBaseNs.STD)
                : services.getDesigntimeProvider().getNamespaceContext(namespace, null);
    }

    private void registerTypeDependencies(TypeCategory owner, IEnvironmentType env,
                                          MddGeneratorServices services,
                                          Map<G5TypeSpec, TypeUsage> typeAnalysisResult) {
        // When the data layer is enabled, no dependencies are registered at all.
        if (services.isDatalayerEnabled()) {
            return;
        }

        for (Map.Entry<G5TypeSpec, TypeUsage> entry : typeAnalysisResult.entrySet()) {
            G5TypeSpec type = entry.getKey();
            TypeUsage analysisMetadata = entry.getValue();

            // For a metadata type other than the owner, a dependency is set either on the full
            // metadata or only on the type-name hierarchy root, as TypeUsage.requiresFullMetadata
            // decides.
            if (type instanceof MetadataType) {
                if (type.equals(owner)) {
                    continue;
                }
                if (analysisMetadata.requiresFullMetadata()) {
                    services.getRtWriter().setRtMetadataDependency(
                            ITypeReference.getPath(type, LangAlias.DEFAULT));
                } else {
                    services.getRtWriter().setRtMetadataHierarchyDependency(
                            ITypeReference.getPathForTypeNameRoot(type.getQNames(),
                                    LangAlias.DEFAULT));
                }
                if (type instanceof TypeCategory) {
                    // For a type category, each module namespace it was used through also gets an
                    // interface dependency. Namespaces nested in std, and namespaces without a
                    // resolvable module owner, are skipped.
                    for (NamespaceTerm ns : analysisMetadata.getModuleNamespaces()) {
                        if (NamespaceUtils.isNestedInStd(ns)) {
                            continue;
                        }
                        MetadataOwner.ModuleOwner dep = MetadataOwner.ModuleOwner
                                .forModule(
                                ns.en(), (TypeCategory) type);
                        if (services.getRtWriter().resolveOwner(dep) == null) {
                            continue;
                        }
                        RtMetadataPath ifaceDependencyPath = BslModuleIfaceMd.getPath(
                                (TypeCategory) type, env, ns.en()).toPath();

                        services.getRtWriter().setRtMetadataDependency(ifaceDependencyPath);
                    }
                }
            } else if (type instanceof IBslModuleType) {
                // For a BSL module type, the owner comes from the type's owner name, and the
                // owner's own module is skipped. The interface path uses the resolved module
                // descriptor's owner type and namespace.
                QNames typeOwner = ((IBslModuleType) type).getOwnerName().tryGetQNames();
                if (typeOwner.equals(owner.getQNames())) {
                    continue;
                }
                for (NamespaceTerm ns : analysisMetadata.getModuleNamespaces()) {
                    if (NamespaceUtils.isNestedInStd(ns)) {
                        continue;
                    }
                    MetadataOwner.ModuleOwner dep = MetadataOwner.ModuleOwner
                            .forModule(
                            ns, typeOwner);
                    ModuleDescriptorBuilder moduleBuilder = (ModuleDescriptorBuilder) services.getRtWriter()
                            .resolveOwner(dep).getModule();
                    RtMetadataPath ifaceDependencyPath = BslModuleIfaceMd.getPath(moduleBuilder
                            .getOwnerType(), env, moduleBuilder.getNamespace()).toPath();
                    services.getRtWriter().setRtMetadataDependency(ifaceDependencyPath);
                }
            }
        }
    }

    private List<IEnvironmentType> getEnvironmentTypes(TypeCategory owner) {
        // Returns the full environment list from the common services, without using the owner.
        // Callers filter it with isEnvironmentApplicable.
        return commonServices.getEnvironmentTypes();
    }

    private static EnvironmentConfig createEnvironmentConfig(
            CompileEnvironmentFactory envFactory,
            IEnvironmentType env, MddGeneratorServices services) {
        // The environment config is built from new compile-time services, which wrap the cached
        // data-layer services.
        return envFactory.create(createCtServices(services), env);
    }

    /**
     * Компилирует и возвращает метаобъект для указанного типа и окружения.
     *
     * @param type тип
     * @param env окружение
     * @param ctEnvProvider провайдер компайл тайм окружений
     * @param services сервисы RtMetadata
     *
     * @return метаобъект
     */
    public static ICompileTimeMetaObject compileMetaObject(G5TypeSpec type,
                                                           IEnvironmentType env,
                                                           CtEnvironmentProvider ctEnvProvider,
                                                           MddGeneratorServices services) {
        // Uses the cached compile-time environment and meta-object cache for env, so meta-objects
        // built here are shared with compilers of that environment. Layouts are looked up through
        // the facet mappings.
        CompileTimeEnvironment ctEnv =
                createCtEnv(env, ctEnvProvider, services);
        Map<G5TypeSpec, ICompileTimeMetaObject> cache = getMetaObjectCache(env,
                services);
        return CompilerUtils.buildMetaObject(type,
                Collections.emptyMap(), ctEnv, layoutType -> services.getFacetMappings().getLayout(layoutType),
                cache, cache, false);
    }

    /**
     * Создает и возвращаает стандартное compile-time окружение.
     *
     * @param env окружение
     * @param ctEnvProvider провайдер compile-time окружений
     * @param services сервисы RtMetadata
     * @return окружение для компилируемой сборки
     */
    public static CompileTimeEnvironment createCtEnv(
            IEnvironmentType env,
            CtEnvironmentProvider ctEnvProvider,
            MddGeneratorServices services) {
        CompileTimeServices ctServices =
                createCtServices(services);
        // One compile-time environment is cached per environment under "CtEnv". The provider is
        // called only when none is cached yet.
        return computeCached(services, "CtEnv", env,
                (key) -> ctEnvProvider.create(key, ctServices));
    }

    // Keeps one layout per structural type across environments, together with its error count. For
    // example, L1 with count 2 followed by L2 with count 0 replaces L1, since 0 < 2. Another
    // layout L3 with count 0 must then equal L2, otherwise an IllegalStateException names the
    // type. An equal or higher count keeps the entry.
    private static final class LayoutRegistry {

        private final Map<IG5StructuralType, LayoutEntry> layouts = new HashMap<>();

        public void add(IG5StructuralType sigType, IStructureLayoutEx layout, long ambiguityCount) {
            LayoutEntry entry = layouts.get(sigType);
            if (entry == null) {
                entry = new LayoutEntry();
                entry.layout = layout;
                entry.count = ambiguityCount;
                layouts.put(sigType, entry);
            } else {
                if (ambiguityCount == 0 && entry.count == 0) {
                    if (!entry.layout.equals(layout)) {
                        throw new IllegalStateException(
                                "There are ambiguous layouts for structure type "
                                + sigType.getSignature(
                                        LangAlias.DEFAULT));
                    }
                } else if (ambiguityCount < entry.count) {
                    entry.layout = layout;
                    entry.count = ambiguityCount;
                }
            }
        }

        /**
         * The keys come from a map, so the collector never sees duplicate keys. Only the chosen
         * layout of each entry is kept.
         */
        private Map<IG5StructuralType, IStructureLayoutEx> buildLayoutMap() {
            return StreamSupport.stream(layouts.entrySet()).collect(Collectors.toMap(
                    Map.Entry::getKey, e -> e.getValue().layout));
        }

        private static final class LayoutEntry {
            private IStructureLayoutEx layout;
            private long count;
        }
    }

    private static CompileTimeServices createCtServices(
            MddGeneratorServices services) {
        // The data-layer services are built once, under item key 0 in "DataLayerCtServices". Each
        // call still returns a new CompileTimeServices wrapper around them.
        return createCtServicesFrom(computeCached(services, "DataLayerCtServices",
                0, (key) -> createDataLayerServices(services)), services);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    static Map<G5TypeSpec, ICompileTimeMetaObject> getMetaObjectCache(
            IEnvironmentType env, MddGeneratorServices services) {
        // Each environment has its own mutable map, shared by every user of this services cache
        // until that cache is cleared.
        return computeCached(services, "CtMetaObjects", env,
                (key) -> new HashMap());
    }

    private static CompileTimeServices.DataLayerServices createDataLayerServices(
            MddGeneratorServices services) {
        CompileTimeServices.TypeStore registry =
                createCtServicesStore(services);
        DataLayerTypeContext context =
                new DataLayerTypeContext(registry);
        LazyG5TypeMirrorRegistry typeMirrorRegistry = new LazyG5TypeMirrorRegistry(
                services.getTypeMirrorBlueprints(), context);
        // A TypedConstant resolves to its own type, and any other value goes to
        // G5ValueTypeResolver.
        IValueTypeResolver typeResolver = value -> value instanceof TypedConstant
                ? ((TypedConstant) value).type
                : G5ValueTypeResolver.INSTANCE.findType(value);
        // The converter uses the DUMMY layout provider together with the lazy mirror registry and
        // the service's value factories.
        BaseValueConverter<IG5Type> converter = G5BaseValueConverter.create(
                IStructureLayoutExProvider.DUMMY, typeMirrorRegistry,
                services.getValueFactories(), typeResolver);
        // The view providers are read from the services on each call. The mirror registry and
        // converter are the ones built above.
        return new CompileTimeServices.DataLayerServices() {
            @Override
            public IViewProvider getViewProvider() {
                return services.getDatalayerContext();
            }

            @Override
            public IViewProvider getSettingsViewProvider() {
                return services.getDatalayerSettings();
            }

            @Override
            public ITypeMirrorRegistry<IG5Type> getTypeMirrorRegistry() {
                return typeMirrorRegistry;
            }

            @Override
            public BaseValueConverter<IG5Type> getValueConverter() {
                return converter;
            }
        };
    }

    private static CompileTimeServices createCtServicesFrom(
            CompileTimeServices.DataLayerServices dataLayerServices, MddGeneratorServices services) {
        // A new type store is created for each wrapper. The other getters read from the services
        // when they are called.
        CompileTimeServices.TypeStore store =
                createCtServicesStore(services);

        return new CompileTimeServices() {

            @Override
            public CompileTimeServices.TypeStore getTypeStore() {
                return store;
            }

            @Override
            public IRtMetadataProviderWithDeps getRtMetadataProvider() {
                return services.getRtWriter();
            }

            @Override
            public IStructureLayoutProvider getLayoutProvider() {
                return (type) -> services.getFacetMappings().getLayout(type);
            }

            @Override
            public CompilerApi getCompilerApi() {
                return services.getCompilerApi();
            }

            @Override
            public ProjectResources getProjectResources() {
                return services.getTypeGenerator();
            }

            @Override
            public CompileTimeServices.DataLayerServices getDataLayerServices() {
                return dataLayerServices;
            }

            @Override
            public IQueryLiteralUnresolvableMdReferenceDetector getLiteralReferenceDetector() {
                return services.getLiteralReferenceDetector();
            }

            @Override
            public LangAlias getLanguage() {
                return services.getLanguage();
            }

            @Override
            public Map<?, ?> getCache(String key) {
                // Caches opened through the compile-time services share this class as their owner,
                // so their keys live alongside "Binder", "CtEnv" and the other keys used here.
                return services.getOrCreateCache(
                        com.e1c.g5rt.appengine.core.mdd.generator.internal.ModuleMetadataProducer.class, key);
            }

            @Override
            public void putRtMetadata(RtMetadataPath path, IRtMetadata md) {
                // Metadata produced during compilation goes straight to the generation consumer.
                services.getConsumer().consume(path, md);
            }
        };
    }

    private static CompileTimeServices.TypeStore
            createCtServicesStore(MddGeneratorServices services) {
        return new CompileTimeServices.TypeStore() {
            @Override
            public <T extends MetadataType> Set<T> findTypes(TypeQuery<T> query) {
                // The matching types are copied into a new HashSet, so callers can modify the
                // result.
                return new HashSet<>(services.getProducer().findAllOfClass(query.typeClass()));
            }

            @Override
            public List<G5TypeSpec> findSpecs(Name name, TypeProvider t) {
                return services.getDesigntimeProvider().findTypeSpecsForEnv(name, t);
            }
        };
    }

    /**
     * Вычисляет результат функции вычисленя и помещает его в кэш.
     *
     * @param cacheKey ключ доступа к кэшу
     * @param itemKey ключ доступа к элементу кэша
     * @param creation функция вычисления
     * @return результат вычисления функции вычисления
     */
    @SuppressWarnings({"checkstyle:NonEmptyAtclauseDescription", "unchecked", "rawtypes"})
    private static <T, K> T computeCached(MddGeneratorServices services, String cacheKey,
                                          K itemKey, Function<K, T> creation) {
        // Follows Map.computeIfAbsent: creation runs only when itemKey is absent, and a null
        // result is not stored. The cast to T is unchecked and relies on each cache key always
        // holding items of one type.
        return (T) Maps.computeIfAbsent((Map) services.getOrCreateCache(ModuleMetadataProducer.class,
                cacheKey), itemKey, creation);
    }


    private static void removeCached(MddGeneratorServices services, String cacheKey,
                                     Object itemKey) {
        // Removing a key that is not present leaves the cache unchanged.
        services.getOrCreateCache(ModuleMetadataProducer.class,
                cacheKey).remove(itemKey);
    }

    /**
     * Генерирует расширенные метаданные структуры на основе её метаданных раскладки.
     *
     * @param structName имя структуры для которой производится генерация.
     * @param descriptor дескриптор модуля
     * @param services сервис рт метаданных.
     */
    private void produceLayoutMetadata(QName structName, ModuleDescriptorBuilder descriptor,
                                       DescriptorGenerator.ContextWrapper services) {
        // Reads the already produced structure-layout metadata for the name. The metadata-source
        // scope for its type stays open while the fields are processed and is closed by
        // try-with-resources.
        IBslStructureLayoutRtMetadata structureMetadata = services.getRtWriter()
                .getRtMetadata(
                        IStructureLayoutRtMetadata.path(structName), IBslStructureLayoutRtMetadata.class);

        try (AutoCloseable mdOwner = services.getMetadataSource().enterScope(structureMetadata.type())) {
            List<? extends IFieldExRtMetadata> fields = StreamSupport.stream(structureMetadata.fieldsMd())
                    .<IFieldExRtMetadata>map(fieldMd -> {
                        final FieldExRtMetadataBuilder builder = FieldExRtMetadataBuilder.create()
                                .setNames(fieldMd.names())
                                .setTypes(fieldMd.types())
                                .setReadOnly(fieldMd.isReadOnly());
                        // A declared initial value is used as it is. If there is none, a default
                        // is generated from the field's types, and if that yields null, the field
                        // is marked as having no initial value.
                        try {
                            builder
                                    .setHasInitialValue(fieldMd.initValue() != null)
                                    .setInitValue(fieldMd.initValue());
                            if (builder.initValue() == null) {
                                Value defaultValue = services.generateFromSet(fieldMd.types());
                                builder
                                        .setHasInitialValue(defaultValue != null)
                                        .setInitValue(defaultValue);
                            }
                            return builder.build();
                        } catch (TypesLoopException e) {
                            // A type loop is reported, not thrown. The message chains the type
                            // presentations with " -> ", and the field is still built with the
                            // values set so far.
                            final String msg = IMessageList.Messages
                                    .implicit_loop(StreamSupport.stream(e.getTypes())
                                            .map(services::typePresentation)
                                            .collect(Collectors.joining(" -> ")));
                            final SourceFile source = descriptor.getModuleInfo().source;
                            // Takes the part after the last dot; for a name such as "a.b.Point"
                            // that is "Point". With no dot, lastIndexOf returns -1, and -1 + 1 = 0
                            // keeps the whole name.
                            final String moduleName = structName.getName()
                                    .substring(structName.getName().lastIndexOf(".") + 1);
                            // The error is placed on the source node of the field with the same
                            // name, inside the COMMON type declaration whose name matches.
                            CompilerMessage message = CompilerMessage.create(msg,
                                    StreamSupport.stream(
                                            StreamSupport.stream(
                                                    descriptor.getModuleInfo()
                                                            .getCode(Environments.COMMON)
                                                            .getTypeDecls())
                                                    .filter(mt -> mt.getName().equals(moduleName))
                                                    .findAny()
                                                    .get()
                                                    .getFields())
                                            .filter(vh -> fieldMd.names()
                                                    .hasName(vh.getName()))
                                            .findAny()
                                            .get()
                                            .getSourceNode(),
                                    null,
                                    CompilerMessageCode.IMPLICIT_LOOP,
                                    CompilerMessage.Kind.ERROR);
                            services.getDiagnostics().reportError(source,
                                    message, Environments.COMMON);
                            return builder.build();
                        } catch (Exception e) {
                            // Any other failure is wrapped with the field's English name. The
                            // outer catch then wraps it again with the full structural type name.
                            throw new IllegalStateException(
                                    "Error on produce layout metadata for field " + fieldMd.names().en() + ": "
                                            + e.getMessage(), e);
                        }
                    })
                    .collect(Collectors.toList());

            // The extended metadata keeps the constructor metadata of the base layout unchanged
            // and replaces only the fields.
            IStructureLayoutExRtMetadata resultMetadata = StructureLayoutExRtMetadataBuilder.create()
                    .setType(structureMetadata.type())
                    .setFieldsMd(CollectionConverters.toRtList(fields))
                    .setCtorsMd(structureMetadata.ctorsMd())
                    .build();

            StructuralTypeGenerator.storeStructureLayoutExDirect(QNames.create(structName),
                    resultMetadata, services);
        } catch (Exception e) {
            throw new IllegalStateException(
                    "Error in produce layout metadata for structural type: " + structName.getFullName() + ": "
                            + e.getMessage(), e);
        }
    }

    // Gives a compiler a view of the second applicable environment. Each lookup reuses that
    // environment's cached compile-time environment and meta-object cache through createCtEnv and
    // compileMetaObject.
    private final class CtMetaContext implements AlternativeEnvironmentContext {
        final IEnvironmentType environmentType;
        final MddGeneratorServices services;
        final CompileTimeServices ctServices;

        CtMetaContext(IEnvironmentType environmentType, MddGeneratorServices services,
                      CompileTimeServices ctServices) {
            this.environmentType = environmentType;
            this.services = services;
            this.ctServices = ctServices;
        }

        @Override
        public Collection<? extends G5TypeSpec> findSpecsByName(
                Name name) {
            CompileTimeEnvironment env = createCtEnv(
                    environmentType, ctEnvProvider, services);
            return env.findByName(name);
        }

        @Override
        public ICompileTimeMetaObject findMetaObject(G5TypeSpec spec) {
            return compileMetaObject(spec, environmentType, ctEnvProvider, services);
        }

        @Override
        public List<? extends ICompileTimeMetaObject> getGlobalObjects() {
            CompileTimeEnvironment env = createCtEnv(
                    environmentType, ctEnvProvider, services);
            return env.getGlobalContext().get();
        }

        @Override
        public boolean hasSimpleTypeNamed(String name) {
            // A new EnvironmentConfig is built on every call. A simple type matches when any of
            // its names equals the given name.
            EnvironmentConfig env =
                    envFactory.create(ctServices, environmentType);
            return StreamSupport.stream(env.getSimpleTypes())
                    .anyMatch(s -> s.getQNames().hasName(name));
        }

    }

}
