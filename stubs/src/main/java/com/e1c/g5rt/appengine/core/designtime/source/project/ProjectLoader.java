// Stand-in for the host's project loader: a plain loader of the sample project format (PROJECT_FORMAT) with SnakeYAML.
package com.e1c.g5rt.appengine.core.designtime.source.project;

import com._1c.g5.dsl.yaml.yaml.KeyValuePair;
import com._1c.g5.dsl.yaml.yaml.Mapping;
import com._1c.g5.dsl.yaml.yaml.Node;
import com._1c.g5.dsl.yaml.yaml.Scalar;
import com._1c.g5.dsl.yaml.yaml.Sequence;
import com.e1c.annotations.Nullable;
import com.e1c.g5.runtime.core.designtime.espi.SourceFile;
import com.e1c.g5.runtime.core.designtime.espi.SourcePath;
import com.e1c.g5.runtime.core.designtime.espi.SrcPath;
import com.e1c.g5.runtime.core.designtime.espi.diagnostics.Diagnostic;
import com.e1c.g5rt.appengine.core.designtime.ProjectModel;
import com.e1c.g5rt.appengine.core.designtime.model.CheckPolicy;
import com.e1c.g5rt.appengine.core.designtime.model.DesignElementModel;
import com.e1c.g5rt.appengine.core.designtime.model.DesignModelFactory;
import com.e1c.g5rt.appengine.core.designtime.model.EEnvironmentKind;
import com.e1c.g5rt.appengine.core.designtime.model.FacetAttribute;
import com.e1c.g5rt.appengine.core.designtime.model.Facets;
import com.e1c.g5rt.appengine.core.designtime.model.LimitsControl;
import com.e1c.g5rt.appengine.core.designtime.model.LocalizedDefinition;
import com.e1c.g5rt.appengine.core.designtime.model.MapValue;
import com.e1c.g5rt.appengine.core.designtime.model.ModelPackage.Literals;
import com.e1c.g5rt.appengine.core.designtime.model.ModuleDescriptor;
import com.e1c.g5rt.appengine.core.designtime.model.ModuleDescriptorBuilder;
import com.e1c.g5rt.appengine.core.designtime.model.NativeModelObject;
import com.e1c.g5rt.appengine.core.designtime.model.NumberFacet;
import com.e1c.g5rt.appengine.core.designtime.model.ObjectModel;
import com.e1c.g5rt.appengine.core.designtime.model.StringFacet;
import com.e1c.g5rt.appengine.core.designtime.source.SourceFileInfo;
import com.e1c.g5rt.appengine.core.designtime.source.project.yaml.ProjectDescriptor;
import com.e1c.g5rt.appengine.core.designtime.source.project.yaml.SourceAdapter;
import com.e1c.g5rt.appengine.core.designtime.spi.DesignTimeSpi;
import com.e1c.g5rt.appengine.core.designtime.spi.PartialDescriptor;
import com.e1c.g5rt.appengine.core.designtime.xcoreyaml.model.XCoreYamlModel;
import com.e1c.g5rt.appengine.core.host.HostDesignTimeSpi;
import com.e1c.g5rt.appengine.core.mdd.common.localization.LanguageCodeG5Enum;
import com.e1c.g5rt.appengine.core.mdd.common.types.NamespacedTypeCategory;
import com.e1c.g5rt.appengine.core.mdd.common.types.TypeCategory;
import com.e1c.g5rt.appengine.core.rtmetadata.api.EnvironmentKind;
import com.e1c.g5rt.types.G5TypeSet;
import com.e1c.g5rt.types.G5TypeSpec;
import com.e1c.g5rt.types.IG5Type;
import com.e1c.g5rt.types.base.ClosedRangeG5Type;
import com.e1c.g5rt.types.collections.ReadableArrayG5Type;
import com.e1c.g5rt.types.collections.ReadableMapG5Type;
import com.e1c.g5rt.types.collections.ReadableSetG5Type;
import com.e1c.g5rt.types.serv.ITypeSpecByNameProvider;
import com.e1c.g5rt.types.struct.IG5StructuralType;
import com.e1c.g5rt.types.utils.INamespaceContext;
import com.e1c.g5rt.types.utils.Namespace;
import com.e1c.g5rt.types.utils.NamespaceTerm;
import com.e1c.g5rt.types.utils.QName;
import com.e1c.g5rt.types.utils.QNames;
import com.e1c.g5rt.types.utils.VisibilityScope;
import com.e1c.g5rt.utils.common.LangAlias;
import com.e1c.g5rt.utils.common.Term;
import com.e1c.g5rt.xbsl.api.ModuleName;
import com.e1c.g5rt.xbsl.compiler.XbslParser;
import com.e1c.g5rt.xbsl.language.model.CodeNode;
import com.e1c.g5rt.xbsl.language.model.StructureDecl;
import com.e1c.g5rt.xbsl.language.model.TypeDecl;
import com.google.common.base.CaseFormat;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableSet;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.UUID;
import java.util.regex.Pattern;

import javax.inject.Inject;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.yaml.snakeyaml.LoaderOptions;
import org.yaml.snakeyaml.Yaml;
import org.yaml.snakeyaml.constructor.SafeConstructor;
import org.yaml.snakeyaml.error.MarkedYAMLException;

/**
 * Loads a project from its files (format in PROJECT_FORMAT): the project file, the subsystem folders, element
 * descriptors, external objects, xBSL modules, localizations and resources. Whatever is wrong in a file (bad YAML,
 * unknown key, wrong value, unknown type, file in an unknown place) becomes an error of the project and the rest is
 * still loaded. Attribute types are resolved with the host's type lookup.
 */
public class ProjectLoader
{
	private static final Pattern IDENTIFIER = Pattern.compile("[\\p{L}_][\\p{L}\\p{N}_]*");
	private static final Set<String> PROJECT_KEYS = ImmutableSet.of("id", "name", "title", "description",
		"developer", "version", "minVersion", "compatibilityMode", "defaultLanguage", "localizationLanguages");
	private static final Set<String> SUBSYSTEM_KEYS = ImmutableSet.of("uses");
	private static final Set<String> ELEMENT_KEYS = ImmutableSet.of("type", "typeRu", "name", "nameRu", "id",
		"environment", "visibility", "imports", "attributes", "handlers");
	private static final Set<String> EXTERNAL_KEYS = ImmutableSet.of("type", "typeRu", "nativePackage",
		"environment", "imports", "attributes", "handlers");
	private static final Set<String> ATTRIBUTE_KEYS = ImmutableSet.of("name", "nameRu", "id", "type", "multiple",
		"indexed", "default", "facets", "itemFacets");
	private static final Set<String> FACETS_KEYS = ImmutableSet.of("string", "number", "defaultValue");
	/** YAML keys whose model feature has another name, in elements and in attributes. */
	private static final Map<String, String> ELEMENT_FEATURES = ImmutableMap.of("type", "elementType", "visibility",
		"visibilityScope");
	private static final Map<String, String> ATTRIBUTE_FEATURES = ImmutableMap.of("default", "defaultValue", "facets",
		"arrayFacets");

	private final ITypeSpecByNameProvider typeSpecs;
	private final HostDesignTimeSpi spi;
	private final DesignModelFactory factory = DesignModelFactory.INSTANCE;

	@Inject
	public ProjectLoader(ITypeSpecByNameProvider typeSpecs, HostDesignTimeSpi spi)
	{
		this.typeSpecs = Objects.requireNonNull(typeSpecs);
		this.spi = Objects.requireNonNull(spi);
	}

	/**
	 * Loads the project.
	 *
	 * @param sources the project's files
	 * @param withModules whether xBSL modules are read and parsed
	 * @param knownIds element ids of an earlier run by file: an element with no id written keeps its earlier one
	 * @param lang the language of the names in messages
	 */
	public ProjectInfo load(ProjectSources sources, boolean withModules, Map<UUID, SrcPath> knownIds, LangAlias lang)
	{
		return new Run(withModules, knownIds, lang).load(sources);
	}

	/**
	 * The state of one load.
	 */
	private final class Run
	{
		private final boolean withModules;
		private final Map<SrcPath, UUID> knownIdsByPath = new HashMap<>();
		private final LangAlias lang;
		private final List<Diagnostic> errors = new ArrayList<>();
		private ObjectModel model;
		private ProjectDescriptor descriptor = ProjectDescriptor.EMPTY;
		private final Map<Namespace, ModuleDescriptor> subsystems = new TreeMap<>();
		private final Map<Namespace, Set<Namespace>> namespaces = new TreeMap<>();
		private final Map<QName, NativeModelObject> natives = new LinkedHashMap<>();
		private final Map<QName, SourcePath> sourcesByName = new HashMap<>();
		private final List<DesignElementModel> externals = new ArrayList<>();
		private final Map<UUID, SrcPath> ids = new LinkedHashMap<>();
		private final List<SourceFile> resources = new ArrayList<>();
		private final Map<SourcePath, LocalizedDefinition> localizations = new TreeMap<>();
		private final Map<TypeCategory, Map<Namespace, ModuleInfo>> modules = new HashMap<>();
		/** The structures the project's modules declare, which attributes may be typed with. */
		private final Map<QName, G5TypeSpec> structures = new HashMap<>();

		Run(boolean withModules, Map<UUID, SrcPath> knownIds, LangAlias lang)
		{
			this.withModules = withModules;
			this.lang = lang;
			knownIds.forEach((id, path) -> knownIdsByPath.putIfAbsent(path, id));
		}

		ProjectInfo load(ProjectSources sources)
		{
			Map<SourceFileInfo.SourceFileKind, List<SourceFile>> byKind = new HashMap<>();
			boolean hasProjectFile = false;
			for (SourceFile file : sources.getFiles())
			{
				SourceFileInfo info = SourceFileInfo.of(file);
				if (info.isSkipped())
				{
					String name = file.getPath().getName();
					if (name.endsWith("." + SourceFileInfo.YAML) || name.endsWith("." + SourceFileInfo.XBSL))
					{
						error(file, null, "Unknown file: the project format has no file of this name at this place");
					}
					continue;
				}
				hasProjectFile |= info.isProjectFile();
				if (info.getNamespace() != null)
				{
					namespaces.computeIfAbsent(Namespace.getSubsystemNamespace(info.getNamespace()),
						k -> new TreeSet<>()).add(info.getNamespace());
				}
				byKind.computeIfAbsent(info.getKind(), k -> new ArrayList<>()).add(file);
			}
			if (!hasProjectFile)
			{
				errors.add(Diagnostic.error("The project has no " + SourceFileInfo.PROJECT_FILE,
					SourcePath.fromName(SourceFileInfo.PROJECT_FILE)));
			}
			byKind.getOrDefault(SourceFileInfo.SourceFileKind.MODULE, Collections.emptyList())
				.forEach(this::collectStructures);
			for (SourceFileInfo.SourceFileKind kind : SourceFileInfo.SourceFileKind.values())
			{
				for (SourceFile file : byKind.getOrDefault(kind, Collections.emptyList()))
				{
					loadFile(kind, file);
				}
			}
			for (Namespace ns : namespaces.keySet())
			{
				if (!subsystems.containsKey(ns))
				{
					errors.add(Diagnostic.error("The subsystem folder " + ns + " has no " + SourceFileInfo.SUBSYSTEM_FILE,
						SourcePath.fromSegments(List.of(ns.asString(), SourceFileInfo.SUBSYSTEM_FILE))));
					subsystems.put(ns, factory.createModuleDescriptor(ns));
				}
			}
			return build(sources);
		}

		/**
		 * Notes the structures a module declares (its syntax errors are reported when the module is loaded).
		 */
		private void collectStructures(SourceFile file)
		{
			SourceFileInfo info = SourceFileInfo.of(file);
			CodeNode code = XbslParser.parse(file.readContent()).getNodeUnchecked();
			if (code == null || !IDENTIFIER.matcher(info.getBaseName()).matches())
			{
				return;
			}
			code.setModuleName(new ModuleName(info.getNamespace().asString(), info.getBaseName()));
			for (TypeDecl declaration : code.getTypeDecls())
			{
				IG5StructuralType type = declaration instanceof StructureDecl
					? ((StructureDecl)declaration).getStructuralType() : null;
				if (type != null)
				{
					structures.put(type.getSpec().getQNames().en(), type.getSpec());
				}
			}
		}

		private void loadFile(SourceFileInfo.SourceFileKind kind, SourceFile file)
		{
			SourceFileInfo info = SourceFileInfo.of(file);
			switch (kind)
			{
				case PROJECT:
					loadProject(file);
					break;
				case SUBSYSTEM:
					loadSubsystem(file, info.getNamespace());
					break;
				case DESCRIPTOR:
					if (info.hasMultipleExtensions() && !info.isExternalObject())
					{
						error(file, null, "Unknown file: element parts are not part of the project format");
					}
					else
					{
						loadElement(file, info, info.isExternalObject());
					}
					break;
				case MODULE:
					if (withModules)
					{
						loadModule(file, info);
					}
					break;
				case RESOURCE:
					resources.add(file);
					break;
				case LOCALIZATION:
					if (parseMap(file) != null)
					{
						localizations.put(file.getPath(), factory.createLocalizedDefinition(info.getLocalizationInfo()));
					}
					break;
				default:
					break;
			}
		}

		private void loadProject(SourceFile file)
		{
			Fields f = fields(file, null, PROJECT_KEYS);
			if (f == null)
			{
				return;
			}
			List<String> languages = f.stringList("localizationLanguages");
			descriptor = new ProjectDescriptor(f.uuid("id"), f.string("name"), f.string("title"), f.string("description"),
				f.string("developer"), f.string("version"), f.string("minVersion"), f.string("compatibilityMode"),
				f.string("defaultLanguage"), languages);
			model = factory.createObjectModel();
			f.attach(model);
			if (descriptor.id() != null)
			{
				model.setId(descriptor.id());
			}
			model.setName(descriptor.name() == null ? "Application" : descriptor.name());
			model.setTitle(descriptor.title());
			model.setDescription(descriptor.description());
			model.setDeveloper(descriptor.developer());
			model.setVersion(descriptor.version());
			model.setMinVersion(descriptor.minVersion());
			model.setCompatibilityMode(descriptor.compatibilityMode());
			if (descriptor.defaultLanguage() != null)
			{
				model.setDefaultLanguage(f.language(descriptor.defaultLanguage(), "defaultLanguage"));
			}
			for (String language : languages)
			{
				LanguageCodeG5Enum code = f.language(language, "localizationLanguages");
				if (code != null)
				{
					model.getLocalizationLanguages().add(code);
				}
			}
		}

		private void loadSubsystem(SourceFile file, Namespace namespace)
		{
			ModuleDescriptor subsystem = factory.createModuleDescriptor(namespace);
			subsystems.put(namespace, subsystem);
			Fields f = fields(file, null, SUBSYSTEM_KEYS);
			if (f != null)
			{
				f.attach(subsystem);
				for (Namespace used : f.namespaces("uses"))
				{
					subsystem.getUsings().add(factory.createImportedModule(used));
				}
			}
		}

		private void loadElement(SourceFile file, SourceFileInfo info, boolean external)
		{
			Fields f = fields(file, null, external ? EXTERNAL_KEYS : ELEMENT_KEYS);
			if (f == null)
			{
				return;
			}
			String name = info.getBaseName();
			if (!IDENTIFIER.matcher(name).matches())
			{
				f.error(null, "Wrong element name '" + name + "' (the file name)");
				return;
			}
			String type = f.string("type");
			if (type == null)
			{
				f.error("type", "The element type is not set");
				return;
			}
			String writtenName = f.string("name");
			if (writtenName != null && !name.equals(writtenName))
			{
				f.error("name", "The element name '" + writtenName + "' differs from the file name '" + name + "'");
			}
			// an element whose type is a class of the SPI's package is made of that class
			EClass spiClass = external ? null : spi.findClass(type);
			DesignElementModel element = external ? factory.createExternalObjectModel()
				: spiClass != null ? (DesignElementModel)factory.create(spiClass) : factory.createDesignModelRoot();
			f.attach(element, ELEMENT_FEATURES);
			element.eSet(Literals.ELEMENT__NAME, name);
			String nameRu = f.identifier("nameRu");
			if (nameRu != null)
			{
				element.eSet(Literals.ELEMENT__NAME_RU, nameRu);
			}
			String typeRu = f.string("typeRu");
			element.eSet(Literals.DESIGN_ELEMENT__ELEMENT_TYPE, Term.term(type, typeRu == null ? type : typeRu));
			element.eSet(Literals.DESIGN_ELEMENT__NAMESPACE_TERM, NamespaceTerm.create(info.getNamespace()));
			EEnvironmentKind environment = f.choice("environment", EEnvironmentKind.class);
			if (environment != null)
			{
				element.eSet(Literals.DESIGN_ELEMENT__ENVIRONMENT, environment);
			}
			for (Namespace imported : f.namespaces("imports"))
			{
				element.getImports().add(factory.createImportedModule(imported));
			}
			readAttributes(f, element);
			f.map("handlers").forEach((event, method) -> {
				if (method instanceof String && IDENTIFIER.matcher(event).matches())
				{
					addHandler(f, element, spiClass, event, (String)method);
				}
				else
				{
					f.error("handlers", "A handler is written as 'Event: MethodName', not '" + event + ": " + method + "'");
				}
			});
			if (external)
			{
				String nativePackage = f.string("nativePackage");
				if (nativePackage == null || namespace(nativePackage) == null)
				{
					f.error("nativePackage", "The namespace of the extended object is not set or wrong");
					return;
				}
				element.eSet(Literals.EXTERNAL_OBJECT__NATIVE_PACKAGE, nativePackage);
				element.eSet(Literals.IDENTIFIED__ID,
					UUID.nameUUIDFromBytes(("external:" + file.getPath()).getBytes(StandardCharsets.UTF_8)));
				externals.add(element);
				return;
			}
			VisibilityScope visibility = f.choice("visibility", VisibilityScope.class);
			if (visibility != null)
			{
				element.eSet(Literals.NATIVE_OBJECT__VISIBILITY_SCOPE, visibility);
			}
			QName qName = QName.create(info.getNamespace(), name);
			UUID id = f.uuid("id");
			SrcPath srcPath = SrcPath.of(file.getPath());
			if (id == null)
			{
				id = knownIdsByPath.getOrDefault(srcPath,
					UUID.nameUUIDFromBytes(("element:" + file.getPath()).getBytes(StandardCharsets.UTF_8)));
			}
			if (ids.containsKey(id))
			{
				f.error("id", "The id " + id + " is already taken by " + ids.get(id));
				return;
			}
			ids.put(id, srcPath);
			element.eSet(Literals.IDENTIFIED__ID, id);
			natives.put(qName, (NativeModelObject)element);
			sourcesByName.put(qName, file.getPath());
		}

		/**
		 * Puts a handler into the SPI class's reference of its event, or into the generic handlers.
		 */
		private void addHandler(Fields f, DesignElementModel element, @Nullable EClass spiClass, String event,
			String method)
		{
			if (spiClass == null)
			{
				element.getHandlers().add(factory.createHandler(event, method));
				return;
			}
			EStructuralFeature feature = spiClass.getEStructuralFeature(event);
			if (!(feature instanceof EReference) || ((EReference)feature).getEReferenceType() != Literals.HANDLER)
			{
				f.error("handlers", "Unknown event '" + event + "' of " + spiClass.getName());
				return;
			}
			element.eSet(feature, factory.createHandler(event, method));
		}

		private void readAttributes(Fields element, DesignElementModel owner)
		{
			List<Object> attributes = element.list("attributes");
			Set<String> names = new HashSet<>();
			for (int i = 0; i < attributes.size(); i++)
			{
				String place = "attributes[" + i + "]";
				Fields f = element.nested(attributes.get(i), place, ATTRIBUTE_KEYS);
				if (f == null)
				{
					continue;
				}
				String name = f.identifier("name");
				if (name == null)
				{
					f.error("name", "The attribute has no name");
					continue;
				}
				if (!names.add(name.toLowerCase(Locale.ROOT)))
				{
					f.error("name", "The attribute name " + name + " is used twice in "
						+ owner.getQNames().getFullName(lang));
				}
				FacetAttribute attribute = factory.createAttribute();
				owner.getAttributes().add(attribute);
				f.attach(attribute, ATTRIBUTE_FEATURES);
				attribute.eSet(Literals.ELEMENT__NAME, name);
				String nameRu = f.identifier("nameRu");
				if (nameRu != null)
				{
					attribute.eSet(Literals.ELEMENT__NAME_RU, nameRu);
				}
				UUID id = f.uuid("id");
				attribute.eSet(Literals.IDENTIFIED__ID, id != null ? id : UUID.nameUUIDFromBytes(
					("attribute:" + f.file.getPath() + "#" + name).getBytes(StandardCharsets.UTF_8)));
				String type = f.string("type");
				G5TypeSet types = type == null ? null : resolveTypes(type, f);
				if (types != null)
				{
					attribute.eSet(Literals.ATTRIBUTE__TYPE, types);
				}
				setIfPresent(attribute, Literals.ATTRIBUTE__MULTIPLE, f.bool("multiple"));
				setIfPresent(attribute, Literals.ATTRIBUTE__INDEXED, f.bool("indexed"));
				setIfPresent(attribute, Literals.ATTRIBUTE__DEFAULT_VALUE, readDefault(f, types, place + "/default"));
				setIfPresent(attribute, Literals.ATTRIBUTE__ARRAY_FACETS, readFacets(f, "facets"));
				setIfPresent(attribute, Literals.ATTRIBUTE__ITEM_FACETS, readFacets(f, "itemFacets"));
			}
		}

		@Nullable
		private G5TypeSet resolveTypes(String signature, Fields f)
		{
			try
			{
				return G5TypeSet.resolveBySignature(signature,
					name -> structures.containsKey(name) ? List.of(structures.get(name)) : typeSpecs.getByName(name),
					INamespaceContext.allImportedVisibleSamePriority());
			}
			catch (RuntimeException e)
			{
				f.error("type", "Unknown type '" + signature + "': " + e.getMessage());
				return null;
			}
		}

		/**
		 * The attribute's default: a string starting with '=' is an expression of the scalar written after it; a list
		 * or mapping is the value of the first of the attribute's types it can be (array, set, map, closed range,
		 * structure), holding scalars; anything else is a scalar.
		 */
		@Nullable
		private Object readDefault(Fields f, @Nullable G5TypeSet types, String place)
		{
			Object written = f.values.get("default");
			EObject value = null;
			if (written instanceof String && ((String)written).startsWith("="))
			{
				value = XCoreYamlModel.create(XCoreYamlModel.EXPRESSION_VALUE);
				String text = ((String)written).substring(1).trim();
				Object scalar;
				try
				{
					scalar = new Yaml(new SafeConstructor(new LoaderOptions())).load(text);
				}
				catch (RuntimeException e)
				{
					scalar = text;
				}
				value.eSet(XCoreYamlModel.EXPRESSION_VALUE__VALUE,
					scalar instanceof Number || scalar instanceof Boolean ? f.scalar("default", scalar) : text);
			}
			else if (types == null || !(written instanceof List || written instanceof Map))
			{
				return f.scalar("default");
			}
			else
			{
				for (Iterator<IG5Type> i = types.iterator(); value == null && i.hasNext();)
				{
					value = readValue(f, written, i.next(), place);
				}
				if (value == null)
				{
					f.error("default", (written instanceof List ? "A list" : "A mapping") + " is not a value of "
						+ types.getSignature(lang));
					return null;
				}
			}
			value.eAdapters().add(new SourceAdapter(f.file));
			return value;
		}

		@Nullable
		private EObject readValue(Fields f, Object written, IG5Type type, String place)
		{
			if (written instanceof List)
			{
				boolean set = type.getGenericBase(ReadableSetG5Type.INSTANCE) != null;
				if (!set && type.getGenericBase(ReadableArrayG5Type.INSTANCE) == null)
				{
					return null;
				}
				List<Object> items = new ArrayList<>();
				((List<?>)written).forEach(item -> items.add(f.scalar("default", item)));
				items.removeIf(Objects::isNull);
				return set ? factory.createSetValue(type, items) : factory.createCollectionValue(type, items);
			}
			if (type.getGenericBase(ReadableMapG5Type.INSTANCE) != null)
			{
				MapValue map = factory.createMapValue(type);
				((Map<?, ?>)written).forEach((key, item) -> map.getEntries()
					.add(factory.createMapEntry(f.scalar("default", key), f.scalar("default", item))));
				return map;
			}
			if (type.getGenericBase(ClosedRangeG5Type.INSTANCE) != null)
			{
				Fields range = f.nested(written, "default", ImmutableSet.of("from", "to"));
				return factory.createClosedRangeValue(type, range.scalar("from"), range.scalar("to"));
			}
			if (type instanceof IG5StructuralType)
			{
				EObject structure = XCoreYamlModel.create(XCoreYamlModel.YAML_STRUCTURE_MODEL);
				structure.eSet(XCoreYamlModel.YAML_STRUCTURE_MODEL__STRUCTURAL_TYPE, type);
				structure.eSet(XCoreYamlModel.YAML_STRUCTURE_MODEL__MAPPING, yamlNode(written));
				structure.eSet(XCoreYamlModel.YAML_STRUCTURE_MODEL__SOURCE, f.file);
				structure.eSet(XCoreYamlModel.YAML_STRUCTURE_MODEL__ROOT_KEY, place);
				return structure;
			}
			return null;
		}

		/**
		 * A value read by SnakeYAML as a YAML tree; scalars keep their text.
		 */
		private Node yamlNode(@Nullable Object value)
		{
			if (value instanceof Map)
			{
				Mapping mapping = new Mapping();
				((Map<?, ?>)value).forEach((key, item) -> mapping.getElements()
					.add(new KeyValuePair(new Scalar(String.valueOf(key)), yamlNode(item))));
				return mapping;
			}
			if (value instanceof List)
			{
				Sequence sequence = new Sequence();
				((List<?>)value).forEach(item -> sequence.getItems().add(yamlNode(item)));
				return sequence;
			}
			return new Scalar(value == null ? null : value.toString());
		}

		@Nullable
		private Facets readFacets(Fields attribute, String key)
		{
			if (attribute.values.get(key) == null)
			{
				return null;
			}
			Fields f = attribute.nested(attribute.values.get(key), key, FACETS_KEYS);
			if (f == null)
			{
				return null;
			}
			Facets facets = factory.createFacets();
			CheckPolicy policy = f.choice("defaultValue", CheckPolicy.class);
			if (policy != null)
			{
				facets.eSet(Literals.FACETS__DEFAULT_VALUE_POLICY, factory.createDefaultValuePolicy(policy));
			}
			Fields string = f.nested(f.values.get("string"), "string",
				ImmutableSet.of("maxLength", "lengthControl"));
			if (string != null)
			{
				StringFacet facet = factory.createStringFacet();
				setIfPresent(facet, Literals.STRING_FACET__MAX_LENGTH, string.integer("maxLength"));
				setIfPresent(facet, Literals.STRING_FACET__LENGTH_CONTROL,
					string.choice("lengthControl", LimitsControl.class));
				facets.eSet(Literals.FACETS__STRING_FACET, facet);
			}
			Fields number = f.nested(f.values.get("number"), "number", ImmutableSet.of("integerPartLength",
				"fractionalPartLength", "minValue", "maxValue", "limitValuesControl", "precisionControl"));
			if (number != null)
			{
				NumberFacet facet = factory.createNumberFacet();
				setIfPresent(facet, Literals.NUMBER_FACET__INTEGER_PART_LENGTH, number.integer("integerPartLength"));
				setIfPresent(facet, Literals.NUMBER_FACET__FRACTIONAL_PART_LENGTH,
					number.integer("fractionalPartLength"));
				setIfPresent(facet, Literals.NUMBER_FACET__MIN_VALUE, number.decimal("minValue"));
				setIfPresent(facet, Literals.NUMBER_FACET__MAX_VALUE, number.decimal("maxValue"));
				setIfPresent(facet, Literals.NUMBER_FACET__LIMIT_VALUES_CONTROL,
					number.choice("limitValuesControl", LimitsControl.class));
				setIfPresent(facet, Literals.NUMBER_FACET__PRECISION_CONTROL,
					number.choice("precisionControl", LimitsControl.class));
				facets.eSet(Literals.FACETS__NUMBER_FACET, facet);
			}
			return facets;
		}

		private void loadModule(SourceFile file, SourceFileInfo info)
		{
			Namespace namespace = info.getNamespace();
			String name = info.getBaseName();
			if (!IDENTIFIER.matcher(name).matches())
			{
				error(file, null, "Wrong module name '" + name + "' (the file name)");
				return;
			}
			// an element of the same name in the folder gives the module its Russian name, environment and visibility
			NativeModelObject element = natives.get(QName.create(namespace, name));
			QNames names = element != null ? element.getQNames() : QNames.create(QName.create(namespace, name));
			EnvironmentKind environment = EnvironmentKind.EVERYWHERE;
			if (element != null && element.hasEnvironment())
			{
				environment = element.getEnvironmentKind() == EEnvironmentKind.CLIENT ? EnvironmentKind.CLIENT
					: element.getEnvironmentKind() == EEnvironmentKind.SERVER ? EnvironmentKind.SERVER
						: EnvironmentKind.EVERYWHERE;
			}
			VisibilityScope visibility = element != null && element.getVisibilityScope() != null
				? element.getVisibilityScope() : VisibilityScope.SUBSYSTEM;
			TypeCategory category = new NamespacedTypeCategory(names, environment, visibility);
			ModuleInfo module = new ModuleInfo(category, new ModuleName(names.getNamespace(), names.getName()), file);
			module.getSyntaxErrors().forEach(e -> errors.add(new Diagnostic(Diagnostic.Severity.ERROR,
				"Syntax error: " + e.message(), null, file.getPath(), "line " + e.line(), null)));
			modules.computeIfAbsent(category, k -> new TreeMap<>()).put(namespace, module);
		}

		private ProjectInfo build(ProjectSources sources)
		{
			Map<Namespace, Set<Namespace>> dependencies = new TreeMap<>();
			subsystems.forEach((ns, subsystem) -> {
				Set<Namespace> used = new TreeSet<>();
				subsystem.getUsings().forEach(u -> used.add(u.getNamespace()));
				dependencies.put(ns, used);
			});
			List<DesignElementModel> elements = new ArrayList<>(natives.values());
			elements.addAll(externals);
			Set<SourcePath> rootPaths = new TreeSet<>();
			subsystems.keySet().forEach(ns -> rootPaths.add(SourcePath.fromName(ns.asString())));
			ProjectModel settings = new ProjectModel(subsystems.values(), elements, namespaces, subsystems.keySet(),
				rootPaths);
			// the structure lists each module as an element of the type Module, as the platform's structure does
			List<DesignElementModel> structureElements = new ArrayList<>(elements);
			modules.forEach((category, byNamespace) -> byNamespace.forEach((namespace, module) -> {
				ModuleDescriptorBuilder descriptor = DesignModelFactory.moduleBuilderFactory.createModuleBuilder();
				descriptor.setCategory(category);
				descriptor.setInfo(module);
				descriptor.setNamespace(namespace);
				structureElements.add(descriptor);
			}));
			Set<PartialDescriptor<?>> partials = new LinkedHashSet<>();
			Map<QName, Set<EClass>> classes = new LinkedHashMap<>();
			natives.forEach((qName, element) -> {
				partials.add(new PartialDescriptor<>(element, qName, element.getElementType(), element.getId(),
					element.getVisibilityScope() != null ? element.getVisibilityScope() : VisibilityScope.SUBSYSTEM));
				if (element.eClass().getEPackage() == spi.getPackage())
				{
					classes.put(qName, Collections.singleton(element.eClass()));
				}
			});
			List<DesignTimeSpi.SpiEntry> spiEntries = classes.isEmpty() ? Collections.emptyList()
				: Collections.singletonList(spi.entry(classes));
			return new ProjectInfo(model, descriptor,
				new ProjectContent.Structure(subsystems.values(), structureElements, dependencies), settings, resources,
				sources.getFiles(), modules, localizations, ids, spiEntries, errors, Collections.emptyList(),
				new ProjectInfo.Parts(partials, natives, sourcesByName));
		}

		private void error(SourceFile file, @Nullable String place, String message)
		{
			errors.add(new Diagnostic(Diagnostic.Severity.ERROR, message, null, file.getPath(), place, null));
		}

		@Nullable
		private Map<String, Object> parseMap(SourceFile file)
		{
			LoaderOptions options = new LoaderOptions();
			options.setAllowDuplicateKeys(false);
			Object root;
			try
			{
				root = new Yaml(new SafeConstructor(options)).load(file.readContent());
			}
			catch (MarkedYAMLException e)
			{
				error(file, e.getProblemMark() == null ? null : "line " + (e.getProblemMark().getLine() + 1),
					"Malformed YAML: " + e.getProblem());
				return null;
			}
			catch (RuntimeException e)
			{
				error(file, null, "Malformed YAML: " + e.getMessage());
				return null;
			}
			if (root == null)
			{
				return Collections.emptyMap();
			}
			if (!(root instanceof Map))
			{
				error(file, null, "The file must hold a YAML mapping");
				return null;
			}
			@SuppressWarnings("unchecked")
			Map<String, Object> map = (Map<String, Object>)root;
			return map;
		}

		@Nullable
		private Fields fields(SourceFile file, @Nullable String place, Set<String> keys)
		{
			Map<String, Object> map = parseMap(file);
			return map == null ? null : new Fields(file, place, map, keys);
		}

		@Nullable
		private Namespace namespace(String value)
		{
			for (String segment : value.split(Namespace.SEPARATOR, -1))
			{
				if (!IDENTIFIER.matcher(segment).matches())
				{
					return null;
				}
			}
			return Namespace.create(value);
		}

		private void setIfPresent(EObject object, EStructuralFeature feature, @Nullable Object value)
		{
			if (value != null)
			{
				object.eSet(feature, value);
			}
		}

		/**
		 * The keys of one YAML mapping, read with checks: a wrong value is reported and read as absent.
		 */
		private final class Fields
		{
			final SourceFile file;
			@Nullable
			final String place;
			final Map<String, Object> values;

			Fields(SourceFile file, @Nullable String place, Map<?, ?> values, Set<String> keys)
			{
				this.file = file;
				this.place = place;
				this.values = new LinkedHashMap<>();
				values.forEach((key, value) -> {
					if (!(key instanceof String) || !keys.contains(key))
					{
						error(null, "Unknown key '" + key + "'");
					}
					else
					{
						this.values.put((String)key, value);
					}
				});
			}

			@Nullable
			Fields nested(@Nullable Object value, String key, Set<String> keys)
			{
				if (value == null)
				{
					return null;
				}
				if (!(value instanceof Map))
				{
					error(key, "A mapping is expected");
					return null;
				}
				return new Fields(file, place == null ? key : place + "/" + key, (Map<?, ?>)value, keys);
			}

			void error(@Nullable String key, String message)
			{
				String where = place == null ? key : key == null ? place : place + "/" + key;
				Run.this.error(file, where, message);
			}

			void attach(EObject object)
			{
				attach(object, ImmutableMap.of());
			}

			/**
			 * Attaches the file and the written keys (as feature names) to the object.
			 */
			void attach(EObject object, Map<String, String> featureNames)
			{
				SourceAdapter adapter = new SourceAdapter(file);
				values.keySet().forEach(k -> adapter.addWrittenKey(featureNames.getOrDefault(k, k)));
				object.eAdapters().add(adapter);
			}

			@Nullable
			<T> T typed(String key, Class<T> type, String expected)
			{
				Object value = values.get(key);
				if (value == null || type.isInstance(value))
				{
					return type.cast(value);
				}
				error(key, expected + " is expected, not '" + value + "'");
				return null;
			}

			@Nullable
			String string(String key)
			{
				Object value = values.get(key);
				return value instanceof Number || value instanceof Boolean ? value.toString()
					: typed(key, String.class, "A string");
			}

			@Nullable
			String identifier(String key)
			{
				String value = string(key);
				if (value != null && !IDENTIFIER.matcher(value).matches())
				{
					error(key, "Wrong name '" + value + "'");
					return null;
				}
				return value;
			}

			@Nullable
			Boolean bool(String key)
			{
				return typed(key, Boolean.class, "true or false");
			}

			@Nullable
			Integer integer(String key)
			{
				return typed(key, Integer.class, "An integer");
			}

			@Nullable
			BigDecimal decimal(String key)
			{
				Number value = typed(key, Number.class, "A number");
				return value == null ? null : new BigDecimal(value.toString());
			}

			/**
			 * A scalar as read; numbers become BigDecimal.
			 */
			@Nullable
			Object scalar(String key)
			{
				return scalar(key, values.get(key));
			}

			/**
			 * A written value (an item of the key's value) as a scalar.
			 */
			@Nullable
			Object scalar(String key, @Nullable Object value)
			{
				if (value instanceof Map || value instanceof List)
				{
					error(key, "A single value is expected");
					return null;
				}
				return value instanceof Number ? new BigDecimal(value.toString()) : value;
			}

			@Nullable
			UUID uuid(String key)
			{
				String value = string(key);
				try
				{
					return value == null ? null : UUID.fromString(value);
				}
				catch (IllegalArgumentException e)
				{
					error(key, "Wrong id '" + value + "'");
					return null;
				}
			}

			/**
			 * An enum constant written in lower camel case (clientAndServer for CLIENT_AND_SERVER).
			 */
			@Nullable
			<E extends Enum<E>> E choice(String key, Class<E> type)
			{
				String value = string(key);
				if (value == null)
				{
					return null;
				}
				List<String> allowed = new ArrayList<>();
				for (E constant : type.getEnumConstants())
				{
					allowed.add(CaseFormat.UPPER_UNDERSCORE.to(CaseFormat.LOWER_CAMEL, constant.name()));
					if (allowed.get(allowed.size() - 1).equals(value))
					{
						return constant;
					}
				}
				error(key, "'" + value + "' is not one of " + allowed);
				return null;
			}

			@Nullable
			LanguageCodeG5Enum language(String code, String key)
			{
				for (LanguageCodeG5Enum language : LanguageCodeG5Enum.values())
				{
					if (language.name().equalsIgnoreCase(code))
					{
						return language;
					}
				}
				error(key, "Unknown language '" + code + "'");
				return null;
			}

			List<Object> list(String key)
			{
				Object value = values.get(key);
				if (value == null)
				{
					return Collections.emptyList();
				}
				if (!(value instanceof List))
				{
					error(key, "A list is expected");
					return Collections.emptyList();
				}
				@SuppressWarnings("unchecked")
				List<Object> list = (List<Object>)value;
				return list;
			}

			List<String> stringList(String key)
			{
				List<String> result = new ArrayList<>();
				for (Object item : list(key))
				{
					if (item instanceof String)
					{
						result.add((String)item);
					}
					else
					{
						error(key, "A string is expected, not '" + item + "'");
					}
				}
				return result;
			}

			List<Namespace> namespaces(String key)
			{
				List<Namespace> result = new ArrayList<>();
				for (String item : stringList(key))
				{
					Namespace namespace = namespace(item);
					if (namespace == null)
					{
						error(key, "Wrong namespace '" + item + "'");
					}
					else
					{
						result.add(namespace);
					}
				}
				return result;
			}

			Map<String, Object> map(String key)
			{
				Object value = values.get(key);
				if (value == null)
				{
					return Collections.emptyMap();
				}
				if (!(value instanceof Map))
				{
					error(key, "A mapping is expected");
					return Collections.emptyMap();
				}
				Map<String, Object> result = new LinkedHashMap<>();
				((Map<?, ?>)value).forEach((k, v) -> result.put(String.valueOf(k), v));
				return result;
			}
		}
	}
}
