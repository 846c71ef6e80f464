/*
 * Generates the runtime metadata of a project's elements, modules, subsystems and localizations,
 * and records the dependency records that an incremental run relies on. generate sets up the
 * resolver, the lookup and the dependency builders, and every service method relies on them, so
 * generate must run first. In phase 1, each producer runs through declare, and its PathListener
 * turns each visited path into a Declaration that is then queued. In phase 2, produce runs the
 * declarations from the queue. A read through getRtWriter produces the path it reads first, with
 * chain used to catch loops and the stack of frames recording what each path reads. Throughout
 * both phases, currentOwner decides which owner each written or declared path belongs to, and
 * recordOwnership turns this into ownership and deletions at the end.
 */
package com.e1c.g5rt.appengine.core.mdd.generator.internal;

import com.e1c.annotations.Nullable;
import com.e1c.g5.datalayer.mapping.typemapping.ITypesMapping;
import com.e1c.g5.datalayer.typemirrors.g5.IStructuralTypeMirrorBlueprintProvider;
import com.e1c.g5.datalayer.typemirrors.spi.IStructuralValueFactoryProvider;
import com.e1c.g5.runtime.core.designtime.espi.SourcePath;
import com.e1c.g5rt.appengine.core.bsl.compiletime.api.BslCompilerApi;
import com.e1c.g5rt.appengine.core.bsl.compiletime.api.CompilerApi;
import com.e1c.g5rt.appengine.core.bsl.compiletime.metadata.BslModuleIfaceMd;
import com.e1c.g5rt.appengine.core.datalayer.common.DatalayerContext;
import com.e1c.g5rt.appengine.core.datalayer.common.DatalayerSettings;
import com.e1c.g5rt.appengine.core.datalayer.common.schema.struct.StructSchema;
import com.e1c.g5rt.appengine.core.datalayer.common.schema.view.ViewSchema;
import com.e1c.g5rt.appengine.core.datalayer.common.schema.view.ViewSchemaRegistry;
import com.e1c.g5rt.appengine.core.designtime.DesigntimeContext;
import com.e1c.g5rt.appengine.core.designtime.DesigntimeProvider;
import com.e1c.g5rt.appengine.core.designtime.NamespaceRegistry;
import com.e1c.g5rt.appengine.core.designtime.diagnostics.DiagnosticCollector;
import com.e1c.g5rt.appengine.core.designtime.diagnostics.DiagnosticReporter;
import com.e1c.g5rt.appengine.core.designtime.model.DesignElementModel;
import com.e1c.g5rt.appengine.core.designtime.model.ExternalObjectModel;
import com.e1c.g5rt.appengine.core.designtime.model.LocalizedDefinition;
import com.e1c.g5rt.appengine.core.designtime.model.ModuleDescriptor;
import com.e1c.g5rt.appengine.core.designtime.model.NativeModelObject;
import com.e1c.g5rt.appengine.core.designtime.source.project.ModuleInfo;
import com.e1c.g5rt.appengine.core.designtime.source.project.ProjectInfo;
import com.e1c.g5rt.appengine.core.designtime.source.project.yaml.ProjectDescriptor;
import com.e1c.g5rt.appengine.core.mdd.common.CommonServices;
import com.e1c.g5rt.appengine.core.mdd.common.environments.EnvironmentClasses;
import com.e1c.g5rt.appengine.core.mdd.common.facets.IValueFacetRtMetadata;
import com.e1c.g5rt.appengine.core.mdd.common.struct.md.IStructureLayoutExRtMetadata;
import com.e1c.g5rt.appengine.core.mdd.common.types.ITypeReference;
import com.e1c.g5rt.appengine.core.mdd.common.types.TypeCategory;
import com.e1c.g5rt.appengine.core.mdd.common.types.providers.StdNamespaceProvider;
import com.e1c.g5rt.appengine.core.mdd.common.types.providers.TypeMappingsProvider;
import com.e1c.g5rt.appengine.core.mdd.common.value.Value;
import com.e1c.g5rt.appengine.core.mdd.generator.AccessRestriction;
import com.e1c.g5rt.appengine.core.mdd.generator.HandlerAwareProvider;
import com.e1c.g5rt.appengine.core.mdd.generator.MetadataOwner;
import com.e1c.g5rt.appengine.core.mdd.generator.MetadataOwner.ConfigObjectOwner;
import com.e1c.g5rt.appengine.core.mdd.generator.MetadataOwner.ConfigurationOwner;
import com.e1c.g5rt.appengine.core.mdd.generator.MetadataOwner.LocalizationOwner;
import com.e1c.g5rt.appengine.core.mdd.generator.MetadataOwner.ModuleOwner;
import com.e1c.g5rt.appengine.core.mdd.generator.MetadataOwner.SubsystemOwner;
import com.e1c.g5rt.appengine.core.mdd.generator.ModuleComponents;
import com.e1c.g5rt.appengine.core.mdd.generator.RtMetadataDependencyLoopException;
import com.e1c.g5rt.appengine.core.mdd.generator.StructureLayoutExProvider;
import com.e1c.g5rt.appengine.core.mdd.generator.TypeScopeManager;
import com.e1c.g5rt.appengine.core.mdd.generator.ValueResolver;
import com.e1c.g5rt.appengine.core.mdd.generator.services.ExtendedGeneratorServices;
import com.e1c.g5rt.appengine.core.mdd.generator.services.MddGeneratorServices;
import com.e1c.g5rt.appengine.core.mdd.generator.spi.BinaryObjectCreator;
import com.e1c.g5rt.appengine.core.mdd.generator.spi.BlockGenerator;
import com.e1c.g5rt.appengine.core.mdd.generator.spi.DescriptorGenerator.ContextWrapper;
import com.e1c.g5rt.appengine.core.mdd.generator.spi.DescriptorHandler;
import com.e1c.g5rt.appengine.core.mdd.generator.spi.ModelGenerator;
import com.e1c.g5rt.appengine.core.mdd.generator.spi.ModuleGenerator;
import com.e1c.g5rt.appengine.core.mdd.generator.spi.TypeRegistry;
import com.e1c.g5rt.appengine.core.mdd.generator.validation.ValueFacetApplier;
import com.e1c.g5rt.appengine.core.mdd.model.id.RtMetadataPath;
import com.e1c.g5rt.appengine.core.mdd.model.rtmetadata.IRtMetadata;
import com.e1c.g5rt.appengine.core.prjresources.ProjectResources;
import com.e1c.g5rt.appengine.core.rtmetadata.api.IEnvironmentType;
import com.e1c.g5rt.appengine.core.rtmetadata.api.IQueryLiteralUnresolvableMdReferenceDetector;
import com.e1c.g5rt.appengine.core.rtmetadata.api.IRtMetadataProvider;
import com.e1c.g5rt.appengine.core.rtmetadata.api.RtMetadataToWrite;
import com.e1c.g5rt.appengine.core.mdd.common.struct.md.IStructureLayoutRtMetadata;
import com.e1c.g5rt.types.IG5Type;
import com.e1c.g5rt.types.struct.IG5StructuralType;
import com.e1c.g5rt.types.struct.layout.IStructureLayout;
import com.e1c.g5rt.types.utils.INamespaceContext;
import com.e1c.g5rt.types.utils.INamespaceRegistry;
import com.e1c.g5rt.types.utils.Namespace;
import com.e1c.g5rt.types.utils.QName;
import com.e1c.g5rt.utils.common.LangAlias;
import com.e1c.g5rt.utils.common.collections.compact.CompactLinkedHashSet;
import com.e1c.g5rt.xbsl.compiler.XbslCompiler;
import com.e1c.g5rt.xbsl.language.model.StructureDecl;
import com.e1c.g5rt.xbsl.language.model.TypeDecl;
import com.e1c.g5rt.xbsl.compiler.moduleinterface.ModuleInterface;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Deque;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import java8.util.Maps;
import java8.util.function.Supplier;
import java8.util.stream.Collectors;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;

/**
 * Generates the runtime metadata of a project's elements in two phases. In the first, every selected producer
 * declares the paths it produces (or writes what needs nothing else); in the second, each declared path is
 * produced in the queue's order, and a path another one reads is produced first. The services handed to the
 * producers record what each path reads, and these dependencies are stored, so that a later run over the stored
 * metadata produces again only the owners whose files changed or whose paths read what changed, and writes as
 * deleted the paths an owner no longer produces.
 */
final class RtMetadataGeneratorForProjectElements implements MddGeneratorServices, ExtendedGeneratorServices
{
	/**
	 * The paths of the types a path's production resolved by name.
	 */
	static final class TypeUsage
	{
		/**
		 * Type paths resolved by qualified name; produce adds them to the path's direct
		 * dependencies.
		 */
		final Set<RtMetadataPath> qualifiedTypePaths = new LinkedHashSet<>();
		/**
		 * Type paths that produce adds as hierarchy dependencies, so that any change below them
		 * counts as a change.
		 */
		final Set<RtMetadataPath> rootTypePaths = new LinkedHashSet<>();
	}

	/**
	 * What the path being produced reads.
	 */
	private static final class Frame
	{
		/**
		 * The owner of the declaration being produced.
		 */
		final MetadataOwner owner;
		/**
		 * Filled by resolveOwner with the owners whose definitions this path looked up.
		 */
		final CompactLinkedHashSet<MetadataOwner> cfgDependencies = new CompactLinkedHashSet<>();
		/**
		 * Filled by getRtMetadata and setRtMetadataDependency; produce removes the path itself
		 * from this set before storing it.
		 */
		final CompactLinkedHashSet<RtMetadataPath> pathDependencies = new CompactLinkedHashSet<>();
		/**
		 * Filled by setRtMetadataHierarchyDependency with paths whose whole subtree the production
		 * depends on.
		 */
		final CompactLinkedHashSet<RtMetadataPath> hierarchyDependencies = new CompactLinkedHashSet<>();
		/**
		 * Filled by the type resolver, which reaches the frame on top of the stack through
		 * currentUsage.
		 */
		final TypeUsage usage = new TypeUsage();
		/** The snippet compilers handed out while the path is produced, flushed once it is. */
		final List<SnippetCompiler> compilers = new ArrayList<>();

		Frame(MetadataOwner owner)
		{
			this.owner = owner;
		}
	}

	/**
	 * The producer that declared a path, with what it needs to produce it.
	 */
	private static final class Declaration
	{
		/**
		 * The owner that was current when the path was visited; produce makes it current again
		 * while the path is produced.
		 */
		final MetadataOwner owner;
		/**
		 * Calls the declaring producer for just this path; built by productionOf.
		 */
		final Runnable production;

		Declaration(MetadataOwner owner, Runnable production)
		{
			this.owner = owner;
			this.production = production;
		}
	}

	/**
	 * A producer call that is not yet bound to a path. The declare methods build it from
	 * producer.generate(path, ...), and productionOf binds it to each visited path.
	 */
	private interface PathProduction
	{
		void produce(RtMetadataPath path);
	}

	private final NamespaceRegistry namespaceRegistry;
	private final IRtMetadataProvider metadataProvider;
	private final GeneratorRegistry registry;
	private final DiagnosticReporter diagnostics;
	private final ModuleMetadataProducer moduleProducer;
	private final BinaryObjectCreator binaryObjectCreator;
	private final StdNamespaceProvider typeProviders;
	private final ITypesMapping typesMapping;
	private final IStructuralValueFactoryProvider<IG5Type> valueFactories;
	private final LangAlias language;
	private final CommonServices commonServices;
	private final ValueResolver valueResolver;
	private final ValueFacetApplier validator;
	/**
	 * When set, generate returns right after phase 2 with only the written metadata: no ownership
	 * changes, no deletions and no dependency records.
	 */
	private final boolean checkOnly;
	/**
	 * Read only when deciding what happens to owners without a definition: while it is set, such
	 * an owner keeps its stored paths unless its files were removed.
	 */
	private final boolean sourcesHaveErrors;

	/**
	 * The cache of getOrCreate, keyed by class name, '#' and key. It lives as long as this object,
	 * so it is shared across generate calls.
	 */
	private final Map<String, Object> caches = new HashMap<>();
	/**
	 * Receives a path's metadata only when it differs from what this run already wrote at that
	 * path.
	 */
	private final RtMetadataWriteCollector collector = new RtMetadataWriteCollector();
	/**
	 * Paths declared in phase 1 and not yet produced. produce takes a path off the queue before
	 * running it.
	 */
	private final PathDependencyQueue queue = new PathDependencyQueue();
	/**
	 * The metadata this run wrote, by path; getRtMetadata reads it in preference to the store.
	 */
	private final PathTrieMap<IRtMetadata> produced = new PathTrieMap<>();
	/**
	 * The paths whose production has finished, including those whose production wrote nothing at
	 * the path itself.
	 */
	private final PathTrieSet producedPaths = new PathTrieSet();
	/**
	 * Keyed by path, so a later declaration of the same path replaces the earlier one and its
	 * producer.
	 */
	private final Map<RtMetadataPath, Declaration> declarations = new HashMap<>();
	/**
	 * The paths each owner declared or wrote in this run, in insertion order. An empty set marks
	 * an owner whose stored paths are all to be deleted.
	 */
	private final Map<MetadataOwner, Set<RtMetadataPath>> ownerPaths = new LinkedHashMap<>();
	/**
	 * Nested productions stack up here when a read triggers produce. The top frame collects the
	 * dependencies of the path being produced right now.
	 */
	private final Deque<Frame> frames = new ArrayDeque<>();
	/**
	 * The paths being produced, outermost first; produceBeforeReading checks it to detect loops.
	 */
	private final List<RtMetadataPath> chain = new ArrayList<>();
	private final TypeLoopTracker typeLoopTracker = new TypeLoopTracker();

	/**
	 * Null until generate sets it, along with lookup and dependencies; a service called earlier
	 * would hit a null field.
	 */
	private TypeResolver typeResolver;
	private MetadataLookup lookup;
	private DependencyBuilders dependencies;
	/**
	 * Empty until generate assigns the run's modules by category.
	 */
	private Map<TypeCategory, Map<Namespace, ModuleInfo>> modules = Collections.emptyMap();
	/**
	 * Set by declare and by produce; write and visitPath assign paths to it. declare does not
	 * restore it, so after phase 1 it holds the last declared owner until produce replaces it.
	 */
	private MetadataOwner currentOwner = ConfigurationOwner.INSTANCE;
	/**
	 * Non-null only while a declaration runs; visitPath pairs it with each path it receives.
	 */
	private PathProduction currentProduction;

	RtMetadataGeneratorForProjectElements(NamespaceRegistry namespaceRegistry, IRtMetadataProvider metadataProvider,
		GeneratorRegistry registry, DiagnosticCollector diagnostics, ModuleMetadataProducer moduleProducer,
		BinaryObjectCreator binaryObjectCreator, StdNamespaceProvider typeProviders,
		TypeMappingsProvider typeMappingsProvider, ITypesMapping typesMapping, StructSchema structSchema,
		IStructuralValueFactoryProvider<IG5Type> valueFactories, LangAlias language, CommonServices commonServices,
		ValueResolver valueResolver, Set<ViewSchema> viewSchemas, ProjectDescriptor projectDescriptor,
		ValueFacetApplier validator, ViewSchemaRegistry viewSchemaRegistry, boolean checkOnly,
		boolean sourcesHaveErrors)
	{
		this.namespaceRegistry = namespaceRegistry;
		this.metadataProvider = metadataProvider;
		this.registry = registry;
		// The collector is wrapped in a DiagnosticReporter, and that same reporter is handed to
		// the producers through getDiagnostics.
		this.diagnostics = new DiagnosticReporter(diagnostics);
		this.moduleProducer = moduleProducer;
		this.binaryObjectCreator = binaryObjectCreator;
		this.typeProviders = typeProviders;
		this.typesMapping = typesMapping;
		this.valueFactories = valueFactories;
		this.language = language;
		this.commonServices = commonServices;
		this.valueResolver = valueResolver;
		this.validator = validator;
		this.checkOnly = checkOnly;
		this.sourcesHaveErrors = sourcesHaveErrors;
	}

	/**
	 * Generates the metadata of the project's elements, modules, subsystems and localizations: all of them on a
	 * full generation, otherwise those that the state marks as changed and those whose stored paths read them.
	 *
	 * @return the metadata to write, with the paths to delete
	 */
	List<RtMetadataToWrite.Data> generate(Map<TypeCategory, Map<Namespace, ModuleInfo>> modules, GenerationState state,
		INamespaceRegistry namespaces, Map<Namespace, INamespaceContext> namespaceContexts,
		Set<Namespace> rootNamespaces, Collection<DesignElementModel> elements, Set<SourcePath> rootPaths,
		Set<QName> precomputedTypes, ProjectInfo.Parts declaredTypes)
	{
		this.modules = modules;
		// Built fresh for each call on top of the metadata provider, so dependency records are
		// read from what is stored and only the changes are exported at the end.
		this.dependencies = new DependencyBuilders(metadataProvider);
		this.typeResolver = new TypeResolver(typeProviders, this::currentUsage, namespaces, namespaceContexts,
			registry.getDefaultEnvironment(), language);
		this.lookup = new MetadataLookup(state.subsystemsByNamespace.values(), elements, state.localizations, modules);

		// Merges the given elements with the elements of the declared types. The linked set drops
		// duplicates and keeps first-seen order.
		Set<DesignElementModel> allElements = new LinkedHashSet<>(elements);
		allElements.addAll(declaredTypes.getElements().values());
		// External objects are grouped here, but their metadata is produced outside the two phases
		// and appended to the result after phase 2.
		Collection<ModuleComponents> externalGroups = ExternalObjectGrouper.groupExternalObjects(namespaceRegistry,
			allElements, state.subsystemsByNamespace, state.namespaces, state.configOwners, diagnostics);

		// Only native objects and modules that the lookup can resolve get a definition.
		Map<ConfigObjectOwner, ModuleComponents> definitions = collectDefinitions(allElements);
		registerTypes(definitions, precomputedTypes);

		Set<MetadataOwner> owners = ownersToProduce(state, definitions);

		// phase 1: the producers declare their paths
		if (state.model != null && state.fullGeneration)
		{
			declareConfiguration(state);
		}
		// A full generation declares every subsystem; otherwise only the subsystems in
		// state.subsystems are declared.
		for (ModuleDescriptor subsystem : state.fullGeneration ? state.subsystemsByNamespace.values() : state.subsystems)
		{
			declareSubsystem(subsystem);
		}
		// Localizations are declared on every run, whether or not it is full.
		for (LocalizedDefinition localization : state.localizations)
		{
			declareLocalization(localization);
		}
		List<MetadataOwner> removedOwners = new ArrayList<>();
		for (MetadataOwner owner : owners)
		{
			ModuleComponents components = definitions.get(owner);
			// An owner chosen for production that has no definition is no longer loaded: it was
			// removed or failed to load. It is only collected here and handled after phase 2.
			if (components == null)
			{
				removedOwners.add(owner);
			}
			else
			{
				declareElement((ConfigObjectOwner)owner, components);
			}
		}

		// phase 2: each declared path is produced
		for (RtMetadataPath path = queue.peek(); path != null; path = queue.peek())
		{
			produce(path);
		}

		// Copied, so that the ownership records appended below do not go into the collector.
		List<RtMetadataToWrite.Data> result = new ArrayList<>(collector.getData());
		result.addAll(ExternalObjectsMetadata.createWriteData(externalGroups, state.externalOwners));
		if (checkOnly)
		{
			return result;
		}
		// while the sources have errors, an owner that did not load keeps its paths; one whose files went away does not
		Set<MetadataOwner> removedFileOwners = removedFileOwners(state);
		for (MetadataOwner owner : removedOwners)
		{
			if (!sourcesHaveErrors || removedFileOwners.contains(owner))
			{
				ownerPaths.put(owner, Collections.emptySet());
			}
		}
		// Appended after the metadata, so the deletions and dependency records follow the written
		// data.
		result.addAll(recordOwnership());
		return result;
	}

	private Map<ConfigObjectOwner, ModuleComponents> collectDefinitions(Collection<DesignElementModel> elements)
	{
		Map<ConfigObjectOwner, ModuleComponents> result = new LinkedHashMap<>();
		// Native objects are keyed by their qualified name. Modules follow below, so a module
		// owner that is equal to an element's owner replaces its entry.
		for (DesignElementModel element : elements)
		{
			if (element instanceof NativeModelObject)
			{
				ConfigObjectOwner owner = new ConfigObjectOwner(element.getQNames().toQName());
				ModuleComponents components = lookup.getDefinition(owner);
				if (components != null)
				{
					result.put(owner, components);
				}
			}
		}
		// Each module in each category becomes an owner, but only when the lookup finds a
		// definition for it.
		for (Map.Entry<TypeCategory, Map<Namespace, ModuleInfo>> category : modules.entrySet())
		{
			for (Namespace namespace : category.getValue().keySet())
			{
				ModuleOwner owner = ModuleOwner.forModule(namespace, category.getKey());
				ModuleComponents components = lookup.getDefinition(owner);
				if (components != null)
				{
					result.put(owner, components);
				}
			}
		}
		return result;
	}

	/**
	 * The project's element names are reserved for the types generated from them. Each module's category is a
	 * type, and so is each structure a module declares; an element's type is the category of its module (or a
	 * category of its own when it has no module), held for the element as its owner.
	 */
	private void registerTypes(Map<ConfigObjectOwner, ModuleComponents> definitions, Set<QName> precomputedTypes)
	{
		// The precomputed type names are reserved before any type is registered.
		typeResolver.reserveNames(precomputedTypes);
		Map<QName, TypeCategory> categories = new HashMap<>();
		for (Map.Entry<TypeCategory, Map<Namespace, ModuleInfo>> category : modules.entrySet())
		{
			Class<? extends IEnvironmentType> environment = EnvironmentClasses.toEnvironmentClass(
				category.getKey().getEnvironmentKind());
			typeResolver.registerType(category.getKey(), environment);
			// Categories are keyed by their English qualified name, which is what each owner's
			// qualified name is looked up against below.
			categories.put(category.getKey().getQNames().en(), category.getKey());
			for (ModuleInfo module : category.getValue().values())
			{
				// Only structure declarations register a type, and each is registered under its
				// module category's environment.
				for (TypeDecl declaration : module.getCode(null).getTypeDecls())
				{
					if (declaration instanceof StructureDecl)
					{
						typeResolver.registerType(((StructureDecl)declaration).getStructuralType().getSpec(), environment);
					}
				}
			}
		}
		for (Map.Entry<ConfigObjectOwner, ModuleComponents> definition : definitions.entrySet())
		{
			TypeCategory category = categories.get(definition.getKey().getQName());
			// An element with no matching module category gets a category built from its own
			// module's names. A module owner with no match gets an empty type list instead.
			if (category == null && !(definition.getKey() instanceof ModuleOwner))
			{
				category = new TypeCategory(definition.getValue().getModule().getQNames());
			}
			typeResolver.registerTypes(category == null ? Collections.emptyList() : Collections.singletonList(category),
				definition.getKey());
		}
	}

	/**
	 * The owners whose files changed, and those whose stored paths read what they produced, until none is added.
	 */
	private Set<MetadataOwner> ownersToProduce(GenerationState state,
		Map<ConfigObjectOwner, ModuleComponents> definitions)
	{
		if (state.fullGeneration)
		{
			// A full generation produces every owner that has a definition, with no dependency
			// walk.
			return new LinkedHashSet<>(definitions.keySet());
		}
		Set<MetadataOwner> result = new LinkedHashSet<>();
		result.addAll(state.configOwners);
		result.addAll(removedFileOwners(state));
		for (Map.Entry<TypeCategory, LinkedHashMap<Namespace, ModuleInfo>> changed : state.modulesByType.entrySet())
		{
			for (Namespace namespace : changed.getValue().keySet())
			{
				result.add(ModuleOwner.forModule(namespace, changed.getKey()));
			}
		}
		// A worklist. result.add returns false for an owner already present, so each owner is
		// expanded once and the loop ends. For example, if A changed, B's stored paths read A's
		// paths and C's read B's, the result is A, B and C.
		Deque<MetadataOwner> pending = new ArrayDeque<>(result);
		while (!pending.isEmpty())
		{
			for (MetadataOwner dependant : storedDependants(pending.poll()))
			{
				// Only element and module owners are added through dependencies; subsystems and
				// localizations are declared by the rules in generate.
				if (dependant instanceof ConfigObjectOwner && result.add(dependant))
				{
					pending.add(dependant);
				}
			}
		}
		return result;
	}

	/**
	 * The owners of the descriptors and modules that were deleted or are no longer in the project.
	 */
	private static Set<MetadataOwner> removedFileOwners(GenerationState state)
	{
		Set<MetadataOwner> result = new LinkedHashSet<>(state.removedConfigOwners);
		for (Map.Entry<TypeCategory, LinkedHashSet<Namespace>> removed : state.namespacesByType.entrySet())
		{
			for (Namespace namespace : removed.getValue())
			{
				result.add(ModuleOwner.forModule(namespace, removed.getKey()));
			}
		}
		return result;
	}

	/**
	 * The owners of the stored paths that read the owner, its paths (or a path above them) or its types.
	 */
	private Set<MetadataOwner> storedDependants(MetadataOwner owner)
	{
		// An owner with no stored element record has nothing stored that reads it, which is the
		// case on its first run.
		RtMetadataProjectElementDependency element = metadataProvider.findRtMetadata(
			DependencyBuilders.elementPath(owner), RtMetadataProjectElementDependency.class);
		if (element == null)
		{
			return Collections.emptySet();
		}
		Set<RtMetadataPath> dependants = new LinkedHashSet<>(element.dependants());
		// What the owner produced: its own stored paths and its type paths.
		Set<RtMetadataPath> read = new LinkedHashSet<>(element.ownPath());
		read.addAll(element.typesPaths());
		for (RtMetadataPath path : read)
		{
			RtMetadataPathDependency stored = storedPathDependency(path);
			if (stored != null)
			{
				dependants.addAll(stored.pathDependants());
			}
			// Walks from the path up through its parents, because a hierarchy dependency on an
			// ancestor covers every path below it. For example, for a/b/c, the hierarchy
			// dependants stored at a/b/c, a/b and a are all collected.
			for (RtMetadataPath parent = path; parent != null; parent = parent.getParent())
			{
				RtMetadataPathDependency above = storedPathDependency(parent);
				if (above != null)
				{
					dependants.addAll(above.hierarchyDependants());
				}
			}
		}
		Set<MetadataOwner> result = new LinkedHashSet<>();
		for (RtMetadataPath dependant : dependants)
		{
			RtMetadataPathDependency stored = storedPathDependency(dependant);
			// Each dependant path is mapped back to the owner recorded as producing it; paths with
			// no recorded owner are dropped.
			if (stored != null && stored.mainCfgObject() != null)
			{
				result.add(stored.mainCfgObject());
			}
		}
		return result;
	}

	@Nullable
	private RtMetadataPathDependency storedPathDependency(RtMetadataPath path)
	{
		// Dependency records are stored at their own path derived from the metadata path, not at
		// the metadata path itself.
		return metadataProvider.findRtMetadata(RtMetadataPathDependency.pathForPathDependency(path),
			RtMetadataPathDependency.class);
	}

	private void declareConfiguration(GenerationState state)
	{
		for (ModelGenerator producer : registry.getModelGenerators())
		{
			// Each producer gets its own declare call, so the paths it visits are bound to its
			// per-path generate.
			declare(ConfigurationOwner.INSTANCE, path -> producer.generate(path, this),
				() -> producer.generate(state.model, this));
		}
	}

	private void declareSubsystem(ModuleDescriptor subsystem)
	{
		SubsystemOwner owner = new SubsystemOwner(subsystem.getNamespace());
		for (BlockGenerator producer : registry.getBlockGenerators())
		{
			// Per-path production goes through a ContextWrapper for the subsystem's namespace,
			// while declaration gets this object directly.
			declare(owner, path -> producer.generate(path, subsystem, new ContextWrapper(this, subsystem.getNamespace())),
				() -> producer.generate(subsystem, this));
		}
	}

	private void declareLocalization(LocalizedDefinition localization)
	{
		LocalizationOwner owner = new LocalizationOwner(localization.getLocalizationInfo());
		Namespace namespace = localization.getLocalizationInfo().getNamespace();
		for (ModuleGenerator producer : registry.getModuleGenerators())
		{
			// As with subsystems, per-path production runs in a ContextWrapper for the
			// localization's namespace.
			declare(owner, path -> producer.generate(path, localization, new ContextWrapper(this, namespace)),
				() -> producer.generate(localization, this));
		}
	}

	@SuppressWarnings("unchecked")
	private void declareElement(ConfigObjectOwner owner, ModuleComponents components)
	{
		NativeModelObject element = components.getModule();
		List<ExternalObjectModel> merged = components.getComponents();
		for (DescriptorHandler handler : registry.getDescriptorHandlers())
		{
			// Only handlers that support the element declare anything. If none supports it, the
			// owner has an empty path set, so its previous paths are deleted.
			if (handler.supports(element))
			{
				declare(owner, path -> handler.generate(path, element, merged, this),
					() -> handler.generate(element, merged, this));
			}
		}
	}

	private void declare(MetadataOwner owner, PathProduction production, Runnable declaration)
	{
		currentOwner = owner;
		currentProduction = production;
		// Gives the owner an entry even if it declares nothing, so recordOwnership still compares
		// it with what it had before.
		Maps.computeIfAbsent(ownerPaths, owner, o -> new LinkedHashSet<>());
		try
		{
			declaration.run();
		}
		finally
		{
			// Cleared even when the declaration throws, so a stale production is never paired with
			// a later path.
			currentProduction = null;
		}
	}

	/**
	 * Produces the path with the producer that declared it, producing first every declared path it reads.
	 */
	private void produce(RtMetadataPath path)
	{
		Declaration declaration = declarations.get(path);
		// Taken off the queue before running. A read of this path during its own production then
		// reaches the loop check instead of producing it again.
		queue.remove(path);
		if (declaration == null)
		{
			// A queued path without a declaration is dropped without producing anything.
			return;
		}
		Frame frame = new Frame(declaration.owner);
		MetadataOwner previousOwner = currentOwner;
		frames.push(frame);
		chain.add(path);
		currentOwner = declaration.owner;
		try
		{
			// Snippet compilers are flushed only after the production succeeds, and the path is
			// then marked as produced. If production throws, the frame and chain are still
			// unwound, but no dependencies are stored for the path.
			declaration.production.run();
			for (SnippetCompiler compiler : frame.compilers)
			{
				compiler.flush();
			}
			producedPaths.add(path);
		}
		finally
		{
			chain.remove(chain.size() - 1);
			frames.pop();
			currentOwner = previousOwner;
		}
		// Type paths resolved by qualified name become direct dependencies, and root type paths
		// become hierarchy dependencies. The path's own entry is removed so that it does not
		// depend on itself.
		frame.pathDependencies.addAll(frame.usage.qualifiedTypePaths);
		frame.hierarchyDependencies.addAll(frame.usage.rootTypePaths);
		frame.pathDependencies.remove(path);
		dependencies.updateDependencies(path, frame.cfgDependencies, frame.pathDependencies,
			frame.hierarchyDependencies);
		// Records the declaring owner as the path's producer; storedDependants maps the path back
		// to this owner.
		dependencies.getPathBuilder(path).setMainCfgObject(declaration.owner);
	}

	/**
	 * Makes sure a declared path is produced before it is read; reading a path that is being produced is a loop.
	 */
	private void produceBeforeReading(RtMetadataPath path)
	{
		// A read of a path that is still in chain is a loop. For example, A reads B and B reads A:
		// chain is [A, B] when A is read, so the exception carries that chain and A.
		if (chain.contains(path))
		{
			throw new RtMetadataDependencyLoopException(chain, path);
		}
		// A path still in the queue is produced now, inside the current frame's production.
		if (queue.contains(path))
		{
			produce(path);
		}
	}

	@Nullable
	private TypeUsage currentUsage()
	{
		Frame frame = frames.peek();
		// Outside any production there is no frame, so the type resolver records nothing.
		return frame == null ? null : frame.usage;
	}

	private void write(RtMetadataPath path, IRtMetadata metadata)
	{
		// put returns the previous value, and equals(null) is false, so the first write always
		// reaches the collector, while rewriting identical metadata does not.
		if (!metadata.equals(produced.put(path, metadata)))
		{
			collector.consume(path, metadata);
		}
		// The path is attributed to the current owner even when the metadata is unchanged, so it
		// is not deleted later.
		Maps.computeIfAbsent(ownerPaths, currentOwner, o -> new LinkedHashSet<>()).add(path);
	}

	/**
	 * Records which paths each produced owner has now, writes as deleted those it had and has no more, and gives
	 * the dependency records that changed.
	 */
	private List<RtMetadataToWrite.Data> recordOwnership()
	{
		List<RtMetadataToWrite.Data> result = new ArrayList<>();
		for (Map.Entry<MetadataOwner, Set<RtMetadataPath>> entry : ownerPaths.entrySet())
		{
			RtMetadataProjectElementDependencyBuilder element = dependencies.getElementBuilder(entry.getKey());
			// The owner's paths from the earlier run, read before they are replaced by this run's
			// set.
			Set<RtMetadataPath> previous = new LinkedHashSet<>(element.ownPath());
			element.clearOwnPath();
			element.addAllOwnPath(entry.getValue());
			element.clearTypesPaths();
			// A type path is recorded only for an element or module owner that still produces
			// something; other owners get no type path.
			if (entry.getKey() instanceof ConfigObjectOwner && !entry.getValue().isEmpty())
			{
				element.addTypesPaths(ITypeReference.getPath(((ConfigObjectOwner)entry.getKey()).getQName()));
			}
			for (RtMetadataPath path : entry.getValue())
			{
				dependencies.getPathBuilder(path).setMainCfgObject(entry.getKey());
			}
			// What is left are the paths that the owner had before and has no more. For example,
			// previous {p1, p2} and current {p2, p3} leave p1.
			previous.removeAll(entry.getValue());
			for (RtMetadataPath gone : previous)
			{
				// A deletion is written only for paths the store actually has, and the path's
				// dependency record and producing owner are cleared either way.
				if (metadataProvider.getAllPaths().contains(gone))
				{
					result.add(RtMetadataToWrite.deletedData(gone));
				}
				dependencies.resetDependencies(gone);
				dependencies.getPathBuilder(gone).setMainCfgObject(null);
			}
		}
		Map<RtMetadataPath, IRtMetadata> export = new LinkedHashMap<>();
		Set<RtMetadataPath> remove = new LinkedHashSet<>();
		dependencies.exportTo(export, remove);
		for (Map.Entry<RtMetadataPath, IRtMetadata> entry : export.entrySet())
		{
			// Only dependency records that differ from the stored ones are written.
			if (!entry.getValue().equals(metadataProvider.findRtMetadata(entry.getKey(), IRtMetadata.class)))
			{
				result.add(RtMetadataToWrite.createData(entry.getKey(), entry.getValue()));
			}
		}
		for (RtMetadataPath path : remove)
		{
			if (metadataProvider.getAllPaths().contains(path))
			{
				result.add(RtMetadataToWrite.deletedData(path));
			}
		}
		return result;
	}

	// --- ExtendedGeneratorServices (phase 1)

	@Override
	public TypeRegistry getMetadataProducer()
	{
		return getProducer();
	}

	@Override
	public PathListener getPathListener()
	{
		return new PathListener()
		{
			@Override
			public void visitPath(RtMetadataPath path)
			{
				// Binds the current producer's per-path call to this path under the current owner,
				// and queues the path for phase 2. A second declaration of a path replaces the
				// first.
				declarations.put(path, new Declaration(currentOwner, productionOf(currentProduction, path)));
				Maps.computeIfAbsent(ownerPaths, currentOwner, o -> new LinkedHashSet<>()).add(path);
				queue.add(path);
			}

			@Override
			public void consume(RtMetadataPath path, IRtMetadata metadata)
			{
				// Metadata written right away in phase 1 goes through the same write as phase 2,
				// so it is owned by the current owner.
				write(path, metadata);
			}
		};
	}

	private static Runnable productionOf(PathProduction production, RtMetadataPath path)
	{
		// A separate method, so that the lambda captures the production value at call time instead
		// of reading the changing field later.
		return () -> production.produce(path);
	}

	@Override
	public INamespaceContext getNamespaceContext(DesignElementModel element)
	{
		// The context is looked up by the element's English namespace term.
		return typeResolver.getNamespaceContext(element.getNamespaceTerm().en(), element);
	}

	// --- MddGeneratorServices (phase 2)

	@Override
	public TypeRegistry getProducer()
	{
		// Only element and module owners have registered types; any other owner gets an empty
		// registry.
		return currentOwner instanceof ConfigObjectOwner ? typeResolver.getTypesFor((ConfigObjectOwner)currentOwner)
			: new TypeRegistry(Collections.emptyList());
	}

	@Override
	public DesigntimeProvider getDesigntimeProvider()
	{
		return typeResolver;
	}

	@Override
	public HandlerAwareProvider getRtWriter()
	{
		return new HandlerAwareProvider()
		{
			@Override
			@Nullable
			public <T extends IRtMetadata> T getRtMetadata(RtMetadataPath path, Class<T> type)
			{
				// Produces the path first if it is queued, then records it as a direct dependency
				// of the path being produced.
				produceBeforeReading(path);
				Frame frame = frames.peek();
				if (frame != null)
				{
					frame.pathDependencies.add(path);
				}
				IRtMetadata metadata = produced.get(path);
				// The store is consulted only for paths this run neither declared nor produced. A
				// path that was produced but wrote nothing there gives null, not a stale stored
				// value.
				if (metadata == null && !producedPaths.contains(path) && !declarations.containsKey(path))
				{
					return metadataProvider.findRtMetadata(path, type);
				}
				// A value of another type also gives null.
				return type.isInstance(metadata) ? type.cast(metadata) : null;
			}

			@Override
			public void setRtMetadataDependency(RtMetadataPath path)
			{
				// Records the dependency and produces the path first if it is queued, without
				// reading its metadata.
				produceBeforeReading(path);
				Frame frame = frames.peek();
				if (frame != null)
				{
					frame.pathDependencies.add(path);
				}
			}

			@Override
			public void setRtMetadataHierarchyDependency(RtMetadataPath path)
			{
				// Every queued path that pathsUnder gives for the path is produced before the
				// subtree is recorded as a hierarchy dependency.
				for (RtMetadataPath under : queue.pathsUnder(path, true))
				{
					produceBeforeReading(under);
				}
				Frame frame = frames.peek();
				if (frame != null)
				{
					frame.hierarchyDependencies.add(path);
				}
			}

			@Override
			@Nullable
			public ModuleComponents resolveOwner(ConfigObjectOwner owner)
			{
				Frame frame = frames.peek();
				if (frame != null)
				{
					frame.cfgDependencies.add(owner);
				}
				// May be null. The owner is recorded as a dependency even when no definition is
				// found.
				return lookup.getDefinition(owner);
			}
		};
	}

	@Override
	public ProjectResources getTypeGenerator()
	{
		return registry.getProjectResources();
	}

	@Override
	public MetadataConsumer getConsumer()
	{
		return this::write;
	}

	@Override
	public CompilerApi getCompilerApi()
	{
		return (owner, environment) -> {
			// owner is a type category. A category with no modules gives null.
			Map<Namespace, ModuleInfo> categoryModules = modules.get(owner);
			if (categoryModules == null)
			{
				return null;
			}
			List<ModuleInterface> interfaces = new ArrayList<>();
			for (Namespace namespace : categoryModules.keySet())
			{
				// Read through getRtWriter, so each module's interface is produced first if it is
				// queued and is recorded as a dependency.
				BslModuleIfaceMd md = getRtWriter().getRtMetadata(
					BslModuleIfaceMd.getPath(owner, environment, namespace).toPath(), BslModuleIfaceMd.class);
				if (md != null)
				{
					interfaces.add(md.data());
				}
			}
			// Null when no module interface is found; otherwise all found interfaces are merged
			// into one.
			return interfaces.isEmpty() ? null : ModuleInterface.merge(interfaces);
		};
	}

	@Override
	public XbslCompiler compileModule(ModuleInfo info, IEnvironmentType environment)
	{
		// The module producer receives this object as the services that the compiler uses.
		return moduleProducer.createModuleCompiler(info, environment, this);
	}

	@Override
	public BslCompilerApi createCompilerApi(TypeCategory category, @Nullable DesignElementModel relativeTo)
	{
		// The category's English name is used as the component, and compilation is not forced.
		return createCompilerApiFor(relativeTo, category, category.getQNames().enName(), false);
	}

	@Override
	@Nullable
	public BslCompilerApi getDefaultCompiler()
	{
		// the registry holds the category by its own class (a module's is a subclass)
		List<TypeCategory> categories = getProducer().streamAll().filter(TypeCategory.class::isInstance)
			.map(TypeCategory.class::cast).collect(Collectors.toList());
		// Gives a compiler only when the current owner has exactly one category; with none or
		// several it gives null.
		return categories.size() != 1 ? null : createCompilerApi(categories.get(0), null);
	}

	@Override
	public BslCompilerApi createCompilerApiFor(DesignElementModel element, TypeCategory category, String component,
		boolean forceCompile)
	{
		// Each compiler runs in a ContextWrapper for the category's English namespace and is kept
		// by handOut for flushing.
		return handOut(SnippetCompiler.create(element, category, component, commonServices, moduleProducer,
			new ContextWrapper(this, category.getQNames().enNamespace()), forceCompile));
	}

	@Override
	public BslCompilerApi createCompilerApiForNamespace(Namespace namespace, TypeCategory category, String component,
		boolean forceCompile)
	{
		// Unlike createCompilerApiFor, there is no element, and the wrapper uses the given
		// namespace.
		return handOut(SnippetCompiler.create(null, category, component, commonServices, moduleProducer,
			new ContextWrapper(this, namespace), forceCompile));
	}

	/**
	 * Keeps the compiler to be flushed once the path being produced is.
	 */
	private SnippetCompiler handOut(SnippetCompiler compiler)
	{
		Frame frame = frames.peek();
		if (frame != null)
		{
			frame.compilers.add(compiler);
		}
		return compiler;
	}

	@Override
	@SuppressWarnings("unchecked")
	public <IT> IT getOrCreate(Class type, String key, Supplier<IT> valueFactory)
	{
		// The key joins class name and key. For example, String.class with key "x" gives
		// "java.lang.String#x", so equal keys under different classes never collide.
		return (IT)Maps.computeIfAbsent(caches, type.getName() + '#' + key, k -> valueFactory.get());
	}

	@Override
	public ITypesMapping getTypesMapping()
	{
		return typesMapping;
	}

	@Override
	public IStructuralTypeMirrorBlueprintProvider getTypeMirrorBlueprints()
	{
		return registry.getTypeMirrorBlueprints();
	}

	@Override
	public StructureLayoutExProvider getFacetMappings()
	{
		return new StructureLayoutExProvider()
		{
			@Override
			public IStructureLayoutExRtMetadata getLayoutEx(IG5StructuralType type)
			{
				// Both layout reads go through getRtWriter, so the layouts are produced first if
				// they are queued and are recorded as dependencies.
				return getRtWriter().getRtMetadata(IStructureLayoutExRtMetadata.path(type),
					IStructureLayoutExRtMetadata.class);
			}

			@Override
			public IStructureLayout getLayout(IG5StructuralType type)
			{
				return getRtWriter().getRtMetadata(IStructureLayoutRtMetadata.path(type),
					IStructureLayoutRtMetadata.class);
			}
		};
	}

	@Override
	public IStructuralValueFactoryProvider<IG5Type> getValueFactories()
	{
		return valueFactories;
	}

	@Override
	public DatalayerContext getDatalayerContext()
	{
		return registry.getDatalayerContext();
	}

	@Override
	public DatalayerSettings getDatalayerSettings()
	{
		return registry.getDatalayerSettings();
	}

	@Override
	public boolean isDatalayerEnabled()
	{
		return registry.getDatalayerSettings().isEnabled();
	}

	@Override
	public Value createValueWithFacets(Object value, EObject target, EStructuralFeature feature, Set<IG5Type> types,
		Namespace namespace, List<IValueFacetRtMetadata> facets, Collection<? extends IEnvironmentType> requires,
		AccessRestriction access)
	{
		// This value method and the ones below delegate to the value resolver, passing this object
		// as its services, so their reads are recorded too.
		return valueResolver.generateValue(value, target, feature, types, namespace, facets, requires, access, this);
	}

	@Override
	@Nullable
	public Value createValueWithFacetList(Object value, EObject target, EStructuralFeature feature,
		Set<IG5Type> types, Namespace namespace, Collection<IValueFacetRtMetadata> facets,
		Collection<? extends IEnvironmentType> requires, AccessRestriction access)
	{
		return valueResolver.generateValueWithFacets(value, target, feature, types, namespace, facets, requires,
			access, this);
	}

	@Override
	@Nullable
	public Value createReferenceValue(Set<IG5Type> types, EObject target, EStructuralFeature feature,
		EStructuralFeature subFeature, Namespace from)
	{
		return valueResolver.generateFromFeatures(types, target, feature, subFeature, from, this);
	}

	@Override
	@Nullable
	public Value createDefaultValue(Set<IG5Type> types, Namespace namespace)
	{
		return valueResolver.findImplicitValue(types, namespace, this);
	}

	@Override
	public Value createEmptyValue(Set<IG5Type> types, Namespace namespace)
	{
		return valueResolver.requireImplicitValue(types, namespace, this);
	}

	@Override
	public ValueFacetApplier getValidator()
	{
		return validator;
	}

	@Override
	public DesigntimeContext getDesigntimeEnvironment()
	{
		// The same context as getDesigntimeContext, which is fetched from the provider on every
		// call.
		return getDesigntimeContext();
	}

	@Override
	public TypeScopeManager getMetadataSource()
	{
		// The one tracker this object holds, so every caller in every production shares the same
		// tracker.
		return typeLoopTracker;
	}

	@Override
	public IQueryLiteralUnresolvableMdReferenceDetector getLiteralReferenceDetector()
	{
		return registry.getLiteralReferenceDetector();
	}

	// --- CommonGeneratorServices

	@Override
	public StdNamespaceProvider getTypeProviders()
	{
		return typeProviders;
	}

	@Override
	public BinaryObjectCreator getProducerBuilder()
	{
		return binaryObjectCreator;
	}

	@Override
	public DiagnosticReporter getDiagnostics()
	{
		return diagnostics;
	}

	@Override
	public LangAlias getLanguage()
	{
		return language;
	}

	@Override
	public CommonServices getCommonServices()
	{
		return commonServices;
	}

	@Override
	public DesigntimeContext getDesigntimeContext()
	{
		return registry.getDesigntimeContext();
	}
}
