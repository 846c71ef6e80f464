/*
 * Builds read-only indexes of project design data for metadata generation, all filled once in the
 * constructor. Modules are indexed by subsystem namespace and localized definitions by their
 * localization info. Component bundles are indexed by config object owner: elements sharing a
 * qualified name are merged through DefinitionCollector, and a module descriptor is synthesized
 * for each module info. getDependencies scans the references of a bundle's parts and caches the
 * result per owner; it is the only state that changes after construction.
 */
package com.e1c.g5rt.appengine.core.mdd.generator.internal;

import static com.e1c.g5rt.appengine.core.mdd.common.types.ITypeReference.getPath;
import static com.e1c.g5rt.appengine.core.mdd.common.types.ITypeReference.getPathForTypeNameRoot;
import static java.util.Collections.emptySet;
import static java.util.Collections.singleton;

import com.e1c.annotations.Nullable;
import com.e1c.g5rt.appengine.core.designtime.model.DesignElementModel;
import com.e1c.g5rt.appengine.core.designtime.model.DesignModelFactory;
import com.e1c.g5rt.appengine.core.designtime.model.LocalizedDefinition;
import com.e1c.g5rt.appengine.core.designtime.model.ModuleDescriptor;
import com.e1c.g5rt.appengine.core.designtime.model.ModuleDescriptorBuilder;
import com.e1c.g5rt.appengine.core.designtime.model.ModelElementWithNamespace;
import com.e1c.g5rt.appengine.core.designtime.model.NativeModelObject;
import com.e1c.g5rt.appengine.core.designtime.model.ExternalObjectModel;
import com.e1c.g5rt.appengine.core.designtime.source.project.ModuleInfo;
import com.e1c.g5rt.appengine.core.designtime.source.project.yaml.YamlReferenceParser;
import com.e1c.g5rt.appengine.core.designtime.source.project.yaml.YamlReferenceParser.YamlReference;
import com.e1c.g5rt.appengine.core.mdd.common.localization.LocalizationInfo;
import com.e1c.g5rt.appengine.core.mdd.common.types.TypeCategory;
import com.e1c.g5rt.appengine.core.mdd.generator.MetadataOwner.ConfigObjectOwner;
import com.e1c.g5rt.appengine.core.mdd.generator.MetadataOwner.LocalizationOwner;
import com.e1c.g5rt.appengine.core.mdd.generator.MetadataOwner.ModuleOwner;
import com.e1c.g5rt.appengine.core.mdd.generator.MetadataOwner.SubsystemOwner;
import com.e1c.g5rt.appengine.core.mdd.generator.ModuleComponents;
import com.e1c.g5rt.appengine.core.mdd.model.id.RtMetadataPath;
import com.e1c.g5rt.types.utils.Namespace;
import com.e1c.g5rt.types.utils.NamespaceTerm;
import com.e1c.g5rt.types.utils.NamespaceUtils;
import com.e1c.g5rt.types.utils.QName;
import com.e1c.g5rt.utils.common.LangAlias;
import com.e1c.g5rt.xbsl.api.exceptions.IllegalStateBslException;
import com.google.common.base.Strings;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.Iterables;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

final class MetadataLookup {
	/**
	 * Filled through ImmutableMap.Builder, so equal SubsystemOwner keys make build() throw
	 * IllegalArgumentException.
	 */
	private final Map<SubsystemOwner, ModuleDescriptor> modulesByNamespace;
	private final Map<ConfigObjectOwner, ModuleComponents> definitionsByName;
	private final Map<LocalizationOwner, LocalizedDefinition> localizationsByKey;

	/**
	 * Paths referenced by one definition, split into fully qualified references and references
	 * that resolve only to a type-name root.
	 */
	static final class Dependencies {
		/**
		 * Shared result for owners that have no definition; it is never stored in the cache.
		 */
		static final Dependencies EMPTY = new Dependencies(emptySet(), emptySet());

		final Set<RtMetadataPath> fullPaths;
		final Set<RtMetadataPath> rootPaths;

		Dependencies(Set<RtMetadataPath> fullPaths, Set<RtMetadataPath> rootPaths) {
			this.fullPaths = fullPaths;
			this.rootPaths = rootPaths;
		}
	}

	/**
	 * Filled lazily by getDependencies, and only for owners that have a definition.
	 */
	private final Map<ConfigObjectOwner, Dependencies> dependencyCache = new HashMap<>();

	MetadataLookup(
		Collection<ModuleDescriptor> modules,
		Collection<DesignElementModel> elements,
		Collection<LocalizedDefinition> localizedDefinitions,
		Map<TypeCategory, Map<Namespace, ModuleInfo>>  moduleInfos) {

		ImmutableMap.Builder<SubsystemOwner, ModuleDescriptor> modulesMapBuilder = ImmutableMap.builder();
		for (ModuleDescriptor module : modules) {
			modulesMapBuilder.put(new SubsystemOwner(module.getNamespace()), module);
		}
		this.modulesByNamespace = modulesMapBuilder.build();

		Map<ConfigObjectOwner, DefinitionCollector> collectors = new HashMap<>();
		// Native objects supply their own qualified name. Any other element is cast to
		// ModelElementWithNamespace, which throws ClassCastException if it is not one, and is
		// named from its namespace name plus its name. A null or empty namespace name drops the
		// element.
		for (DesignElementModel element : elements) {
			final QName qname;
			if (element instanceof NativeModelObject) {
				qname = element.getQNames().toQName();
			} else {
				ModelElementWithNamespace withNamespace = (ModelElementWithNamespace)element;
				if (!Strings.isNullOrEmpty(withNamespace.getNamespaceName())) {
					qname = QName.create(Namespace.create(withNamespace.getNamespaceName()), element.getName());
				} else {
					qname = null;
				}
			}
			if (qname != null) {
				ConfigObjectOwner owner = new ConfigObjectOwner(qname);
				// Get-or-create, so a native definition and external entries with the same
				// qualified name land in one collector.
				DefinitionCollector collector = collectors.get(owner);
				if (collector == null) {
					collector = new DefinitionCollector();
					collectors.put(owner, collector);
				}

				if (element instanceof NativeModelObject) {
					collector.setDefinition((NativeModelObject)element);
				} else if (element instanceof ExternalObjectModel) {
					collector.addEntry(((ExternalObjectModel)element));
				} else {
					// Reached by an element that has a namespace but is neither native nor
					// external.
					throw new IllegalStateException();
				}
			}
		}

		// Each category and namespace pair from moduleInfos becomes a new descriptor. put replaces
		// any collector already stored under an equal owner key.
		for (Entry<TypeCategory, Map<Namespace, ModuleInfo>> categoryEntry : moduleInfos.entrySet()) {
			for (Entry<Namespace, ModuleInfo> moduleEntry : categoryEntry.getValue().entrySet()) {
				ModuleDescriptorBuilder moduleDescriptor = DesignModelFactory.moduleBuilderFactory.createModuleBuilder();
				moduleDescriptor.setCategory(categoryEntry.getKey());
				moduleDescriptor.setInfo(moduleEntry.getValue());
				moduleDescriptor.setNamespace(moduleEntry.getKey());
				moduleDescriptor.setTerm(NamespaceTerm.create(moduleEntry.getKey()));

				DefinitionCollector collector = new DefinitionCollector();
				collector.setDefinition(moduleDescriptor);
				collectors.put(ModuleOwner.forModule(moduleEntry.getKey(), categoryEntry.getKey()), collector);
			}
		}

		this.definitionsByName = new HashMap<>(collectors.size());
		for (Entry<ConfigObjectOwner, DefinitionCollector> collectorEntry : collectors.entrySet()) {
			DefinitionCollector collector = collectorEntry.getValue();
			// Only collectors holding a definition become ModuleComponents; external entries whose
			// name has no native definition are dropped silently.
			if (collector.hasDefinition()) {
				definitionsByName.put(collectorEntry.getKey(), collector.build());
			}
		}

		// The capacity equals the input count and the load factor is 1, so the map does not
		// resize; when keys are equal, the later definition wins.
		this.localizationsByKey = new HashMap<>(localizedDefinitions.size(), 1);
		for (LocalizedDefinition localized : localizedDefinitions) {
			LocalizationInfo li = localized.getLocalizationInfo();
			if (li == null) {
				throw new IllegalStateBslException("Producing localization metadata without localization information.");
			}
			LocalizationOwner lo = new LocalizationOwner(li);
			this.localizationsByKey.put(lo, localized);
		}
	}

	@Nullable
	ModuleComponents getDefinition(ConfigObjectOwner owner) {
		return definitionsByName.get(owner);
	}

	@Nullable
	ModuleDescriptor getModule(SubsystemOwner owner) {
		return modulesByNamespace.get(owner);
	}

	@Nullable
	LocalizedDefinition getLocalization(LocalizationOwner owner) {
		return localizationsByKey.get(owner);
	}

	/**
	 * Scans each component and then the module. References into standard namespaces are skipped.
	 * Full-path references map to getPath, and the others map to the root path of the target's
	 * qualified names, both under the default language alias. LinkedHashSet keeps the first-seen
	 * order and drops repeats, so a target referenced three times yields one path.
	 */
	Dependencies getDependencies(ConfigObjectOwner owner) {
		final Dependencies cached = dependencyCache.get(owner);
		if (cached != null) {
			return cached;
		}
		final ModuleComponents components = getDefinition(owner);
		if (components == null) {
			return Dependencies.EMPTY;
		}

		final Set<RtMetadataPath> fullPaths = new LinkedHashSet<>();
		final Set<RtMetadataPath> rootPaths = new LinkedHashSet<>();
		for (Iterator<DesignElementModel> it = Iterables.<DesignElementModel>concat(
				components.getComponents(),
				singleton(components.getModule())
		).iterator(); it.hasNext();) {
			DesignElementModel component = it.next();
			for (YamlReference ref : YamlReferenceParser.referencesOf(component)) {
				if (NamespaceUtils.isNestedInStd(ref.target)) {
					continue;
				}
				if (ref.isFullPath()) {
					fullPaths.add(getPath(ref.target, LangAlias.DEFAULT));
				} else {
					rootPaths.add(getPathForTypeNameRoot(ref.target.getQNames(), LangAlias.DEFAULT));
				}
			}
		}

		final Dependencies rv = new Dependencies(fullPaths, rootPaths);

		// Later calls for the same owner return this same object without scanning again.
		dependencyCache.put(owner, rv);

		return rv;
	}
}
