/*
 * Works out what a metadata generation run has to redo, from the project content, the added and
 * removed source files, and the runtime metadata already stored. `create` sorts each file by kind
 * into changed or removed subsystems, resources, localizations, modules and config object owners.
 * It then checks subsystems that no file touched against their stored package lists. The
 * constructor copies every collection into an insertion-ordered set or map sorted by a fixed key,
 * so later iteration does not depend on hash order. `fullGeneration` is set when a project file is
 * added or removed, or when no stored project info exists.
 */
package com.e1c.g5rt.appengine.core.mdd.generator.internal;

import com.e1c.annotations.Nullable;
import com.e1c.g5.runtime.core.designtime.espi.SourceFile;
import com.e1c.g5.runtime.core.designtime.espi.SourcePath;
import com.e1c.g5rt.appengine.core.bsl.compiletime.metadata.BslModulePathMd;
import com.e1c.g5rt.appengine.core.designtime.model.DesignModelFactory;
import com.e1c.g5rt.appengine.core.designtime.model.DesignElementModel;
import com.e1c.g5rt.appengine.core.designtime.model.LocalizedDefinition;
import com.e1c.g5rt.appengine.core.designtime.model.ModuleDescriptor;
import com.e1c.g5rt.appengine.core.designtime.model.ObjectModel;
import com.e1c.g5rt.appengine.core.designtime.source.SourceFileInfo;
import com.e1c.g5rt.appengine.core.designtime.source.project.ModuleInfo;
import com.e1c.g5rt.appengine.core.designtime.source.project.ProjectContent;
import com.e1c.g5rt.appengine.core.mdd.common.ProjectDefaults;
import com.e1c.g5rt.appengine.core.mdd.common.localization.LocalizationInfo;
import com.e1c.g5rt.appengine.core.mdd.common.prjdescr.IProjectInfoRtMetadata;
import com.e1c.g5rt.appengine.core.mdd.common.resources.ResourceContent;
import com.e1c.g5rt.appengine.core.mdd.common.resources.ResourceKey;
import com.e1c.g5rt.appengine.core.mdd.common.subsystems.ISubsystemInfo;
import com.e1c.g5rt.appengine.core.mdd.common.types.NamespacedTypeCategory;
import com.e1c.g5rt.appengine.core.mdd.common.types.TypeCategory;
import com.e1c.g5rt.appengine.core.mdd.generator.MetadataOwner.ConfigObjectOwner;
import com.e1c.g5rt.appengine.core.mdd.generator.MetadataOwner.SubsystemOwner;
import com.e1c.g5rt.appengine.core.rtmetadata.api.IRtMetadataProvider;
import com.e1c.g5rt.types.utils.Namespace;
import com.e1c.g5rt.types.utils.QName;
import com.e1c.g5rt.types.vals.G5Version;
import com.e1c.g5rt.utils.common.G5CompatibilityMode;
import com.e1c.g5rt.utils.common.LangAlias;
import com.e1c.g5rt.utils.common.collections.G5Collections;
import com.e1c.g5rt.utils.common.io.FileUtils;
import com.google.common.base.Preconditions;
import com.google.common.collect.Sets;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

import java8.util.Comparators;
import java8.util.Maps;
import java8.util.stream.Collectors;
import java8.util.stream.StreamSupport;

final class GenerationState {
  /**
   * Orders type categories by their unique id; used as the outer order of `namespacesByType`.
   */
  private static final Comparator<Map.Entry<TypeCategory, Set<Namespace>>> namespacesByTypeOrder =
      Comparators.comparing(m -> m.getKey().getUniqueId());
  /**
   * Same ordering as above, for the entries of `modulesByType`.
   */
  private static final Comparator<Map.Entry<TypeCategory, Map<Namespace, ModuleInfo>>>
      modulesByTypeOrder = Comparators.comparing(m -> m.getKey().getUniqueId());
  /**
   * Orders module entries by their namespace key, using the namespace's natural order.
   */
  private static final Comparator<Map.Entry<Namespace, ModuleInfo>> moduleEntryOrder =
      Comparators.comparing(m -> m.getKey());

  final ObjectModel model;
  final IProjectInfoRtMetadata projectInfo;
  /**
   * True when a project file was added or removed, or when the provider returned no project info.
   */
  final boolean fullGeneration;

  /**
   * Descriptors of the changed subsystems, sorted by namespace; `namespaces` holds the same
   * namespaces.
   */
  final LinkedHashSet<ModuleDescriptor> subsystems;
  final LinkedHashSet<Namespace> namespaces;
  /**
   * One owner per removed subsystem namespace.
   */
  final LinkedHashSet<SubsystemOwner> subsystemOwners;
  final Map<Namespace, ModuleDescriptor> subsystemsByNamespace;
  final Map<Namespace, Set<Namespace>> dependencies;

  final LinkedHashSet<ResourceContent> resources;
  final LinkedHashSet<ResourceKey> resourceKeys;
  final LinkedHashSet<LocalizedDefinition> localizations;
  final LinkedHashSet<LocalizationInfo> localizationInfos;

  final LinkedHashMap<TypeCategory, LinkedHashMap<Namespace,ModuleInfo>> modulesByType;
  final LinkedHashMap<TypeCategory, LinkedHashSet<Namespace>> namespacesByType;

  final LinkedHashSet<ConfigObjectOwner> configOwners;
  /**
   * Owners whose descriptor file was removed.
   */
  final LinkedHashSet<ConfigObjectOwner> removedConfigOwners;
  /**
   * Removed descriptor owners for which external object metadata is still stored.
   */
  final LinkedHashSet<ConfigObjectOwner> externalOwners;

  GenerationState(
      ObjectModel model,
      IProjectInfoRtMetadata projectInfo,
      boolean fullGeneration,
      Collection<ModuleDescriptor> subsystems,
      Set<Namespace> namespaces,
      Collection<SubsystemOwner> subsystemOwners,
      Map<Namespace, ModuleDescriptor> subsystemsByNamespace,
      Map<Namespace, Set<Namespace>> dependencies,
      Set<ResourceContent> resources,
      Set<ResourceKey> resourceKeys,
      Set<LocalizedDefinition> localizations,
      Set<LocalizationInfo> localizationInfos,
      Map<TypeCategory, Map<Namespace, ModuleInfo>> modulesByType,
      Map<TypeCategory, Set<Namespace>> namespacesByType,
      Set<ConfigObjectOwner> configOwners,
      Set<ConfigObjectOwner> removedConfigOwners,
      Set<ConfigObjectOwner> externalOwners) {
    this.model = model;
    this.projectInfo = projectInfo;
    this.fullGeneration = fullGeneration;
    // Sorting here makes output order stable even though `create` gathers these values in
    // `HashSet`s.
    this.subsystems = sortedSet(subsystems, Comparators.comparing(m -> m.getNamespace()));
    this.namespaces = naturalSortedSet(namespaces);
    this.subsystemOwners = naturalSortedSet(subsystemOwners);
    // Stored as passed, with no copy or reordering.
    this.subsystemsByNamespace = subsystemsByNamespace;

    this.dependencies = dependencies;

    this.resources = sortedSet(resources,
        Comparators.comparing(r -> r.getName()));
    this.resourceKeys = naturalSortedSet(resourceKeys);

    // Ordered by localization key rather than natural order, because `LocalizedDefinition` is
    // sorted by an explicit comparator.
    this.localizations = sortedSet(localizations, Comparators.comparing(r -> r.getLocalizationKey()));
    this.localizationInfos = naturalSortedSet(localizationInfos);

    // Both levels are sorted: categories by unique id, and each inner module map by namespace.
    this.modulesByType = sortedNestedMap(modulesByType, modulesByTypeOrder, moduleEntryOrder);
    this.namespacesByType = sortedSetMap(namespacesByType, namespacesByTypeOrder, Comparators.naturalOrder());

    this.configOwners = naturalSortedSet(configOwners);
    this.removedConfigOwners = naturalSortedSet(removedConfigOwners);
    this.externalOwners = naturalSortedSet(externalOwners);
  }

  static GenerationState create(
      ProjectContent project,
      Collection<SourceFileInfo> newFiles,
      Collection<SourceFileInfo> removedFiles,
      IRtMetadataProvider metadataProvider) {
    // Uses the project's own model if it has one, otherwise a default model (see `modelFor`).
    final ObjectModel model = modelFor(project);
    final IProjectInfoRtMetadata projectInfo = metadataProvider
        .findRtMetadata(IProjectInfoRtMetadata.PATH_WITH_TYPE);

    // Subsystems as last stored in runtime metadata, keyed by their id; the `toMap` collector
    // throws on duplicate ids.
    final Map<Namespace, ISubsystemInfo> subsystems = StreamSupport
        .stream(metadataProvider.getChildObjects(ISubsystemInfo.SUBSYSTEMS_METADATA_ROOT_PATH, ISubsystemInfo.class))
        .collect(Collectors.toMap(i -> i.getMetadata().id(), i -> i.getMetadata()));

    // Throws if two project subsystems share a namespace.
    final Map<Namespace, ModuleDescriptor> subsystemsByNamespace = indexSubsystems(project.getStructure()
        .getSubsystems());
    final Map<Namespace, List<DesignElementModel>> elementsByNamespace = groupByNamespace(project
        .getStructure().getElements());
    final Map<Namespace, Set<Namespace>> dependencies = project.getStructure().getDependencies();

    // Resource source files keyed by resource key, used to fetch the content of added resources.
    final Map<ResourceKey, SourceFile> sourceFilesByRes = indexSourceFiles(project.getSourceFiles());
    // Reverse index from every possible module source path to its type category, so an added
    // module file can be matched by path alone.
    final Map<SourcePath, TypeCategory> typesByEspi = espiPaths(project.getModules());

    // Starts as every subsystem in the project structure; any touched by a subsystem file is taken
    // out, and the rest are compared with stored metadata further down.
    final Set<Namespace> remainingSubsystems = new HashSet<>(subsystemsByNamespace.keySet());
    final Set<Namespace> changedSubsystems = new HashSet<>();
    final Set<Namespace> removedSubsystems = new HashSet<>();
    final Set<Namespace> subsystemsOfRemovedFiles = new HashSet<>();

    final Set<ResourceContent> resources = new HashSet<>();
    final LinkedHashSet<LocalizedDefinition> localizations = new LinkedHashSet<>();
    final Set<ResourceKey> resourceKeys = new HashSet<>();
    final Set<LocalizationInfo> localizationInfos = new HashSet<>();

    final Map<TypeCategory, Map<Namespace, ModuleInfo>> modulesByType = new HashMap<>();
    final Map<TypeCategory, Set<Namespace>> namespacesByType = new HashMap<>();

    final Set<ConfigObjectOwner> configOwners = new HashSet<>();
    final Set<ConfigObjectOwner> removedConfigOwners = new HashSet<>();
    final Set<ConfigObjectOwner> externalObjects = new HashSet<>();

    boolean fullGenerationNeeded = false;

    for (final SourceFileInfo info : newFiles) {
      if (info.isProjectFile()) {
        fullGenerationNeeded = true;
      } else if (info.isSubsystemFile()) {
        // Subsystem files from a read-only origin are ignored entirely and stay in
        // `remainingSubsystems`.
        if (info.getOrigin().isReadOnly()) {
          continue;
        }

        // Nested namespaces collapse to their first segment, so a file in `a.b` marks subsystem
        // `a`.
        final Namespace ns = toTopLevel(info.getNamespace());
        changedSubsystems.add(ns);

        remainingSubsystems.remove(ns);
      } else if (info.isResource()) {
        final ResourceKey key = info.getResourceKey();
        final SourceFile file = sourceFilesByRes.get(key);
        // An added resource must appear among the project's source files; otherwise this throws.
        Preconditions.checkNotNull(file);
        // Content is passed as a supplier, so it is read only when the resource is used.
        resources.add(new ResourceContent(key, file::getContent, file.getProperties()));
      } else if (info.isLocalization()) {
        final LocalizationInfo locInfo = info.getLocalizationInfo();
        // Linear scan of all project localizations, parsing each path and keeping any entry whose
        // localization info equals this file's.
        final LocalizedDefinition loc = StreamSupport.stream(project.getLocalizations().entrySet())
            .filter(e -> SourceFileInfo.fromPath(e.getKey()).getLocalizationInfo().equals(locInfo)).map(
                Map.Entry::getValue).findAny().orElse(null);
        if (loc != null) {
          localizations.add(loc);
        }
      } else if (info.getKind() == SourceFileInfo.SourceFileKind.MODULE) {
        // Paths not produced by `espiPaths` give no type, and the file is skipped.
        final TypeCategory type = typesByEspi.get(info.getPath());
        if (type != null) {
          final Map<Namespace, ModuleInfo> modules = project.getModules().get(type);
          if (modules != null) {
            // The whole module map of that type is recorded, not only the module in this file.
            modulesByType.put(type, modules);
          }
        }
      } else if (info.getKind() == SourceFileInfo.SourceFileKind.DESCRIPTOR || info
          .getKind() == SourceFileInfo.SourceFileKind.EXTERNAL) {
        final ConfigObjectOwner owner = descriptorOf(info);
        if (owner != null) {
          configOwners.add(owner);
        }
      } else {
        // Any file kind not handled above stops the run.
        throw new IllegalStateException("Unknown src file " + info.getFileName());
      }
    }

    for (final SourceFileInfo info : removedFiles) {
      if (info.isProjectFile()) {
        fullGenerationNeeded = true;
      } else if (info.isSubsystemFile()) {
        if (info.getOrigin().isReadOnly()) {
          continue;
        }

        final Namespace ns = toTopLevel(info.getNamespace());

        // A removed subsystem file only removes the subsystem when the namespace no longer has
        // elements or dependencies; otherwise the subsystem is treated as changed.
        final boolean hasElements =
            G5Collections.isNotNullOrEmpty(elementsByNamespace.get(ns));
        final boolean hasDependencies =
            G5Collections.isNotNullOrEmpty(dependencies.get(ns));

        if (hasElements || hasDependencies) {
          changedSubsystems.add(ns);
        } else {
          removedSubsystems.add(ns);
        }

        remainingSubsystems.remove(ns);
      } else {
        // Any other removed file marks its top-level subsystem, which is dropped further down if
        // it has become empty.
        if (info.getNamespace() != null) {
          subsystemsOfRemovedFiles.add(toTopLevel(info.getNamespace()));
        }

        if (info.isResource()) {
          resourceKeys.add(info.getResourceKey());
        } else if (info.isLocalization()) {
          localizationInfos.add(info.getLocalizationInfo());
        } else if (info.getKind() == SourceFileInfo.SourceFileKind.MODULE) {
          // The file is gone, so its owner type and namespace come from stored runtime metadata;
          // if no metadata is found, nothing is recorded.
          final BslModulePathMd module = (BslModulePathMd) metadataProvider
              .findRtMetadata(BslModulePathMd.getPath(info.getPath().asString()));
          if (module != null) {
            Maps.computeIfAbsent(namespacesByType, module.ownerType(), n -> new HashSet<>())
                .add(module.namespace());
          }
        } else if (info.getKind() == SourceFileInfo.SourceFileKind.DESCRIPTOR
            || info.getKind() == SourceFileInfo.SourceFileKind.EXTERNAL) {
          final ConfigObjectOwner owner = descriptorOf(info);
          if (owner != null) {
            // A removed external file causes its owner to be regenerated. A removed descriptor
            // puts its owner among the removed owners.
            if (info.getKind() == SourceFileInfo.SourceFileKind.EXTERNAL) {
              configOwners.add(owner);
            } else if (info.getKind() == SourceFileInfo.SourceFileKind.DESCRIPTOR) {
              removedConfigOwners.add(owner);

              final RtMetadataExternalObjectInfo extType =
                  metadataProvider.findRtMetadata(
                      ExternalObjectsMetadata.pathFor(owner), RtMetadataExternalObjectInfo.class);
              // If external object metadata exists for the removed owner, the owner is also marked
              // external, and the metadata's native object is queued for generation.
              if (extType != null) {
                externalObjects.add(owner);
                configOwners.add((ConfigObjectOwner) extType.nativeObject());
              }
            }
          }
        } else {
          throw new IllegalStateException("Unknown src file " + info.getFileName());
        }
      }
    }

    // Untouched subsystems are still regenerated when their stored packages no longer match
    for (final Namespace ns : remainingSubsystems) {
      // A subsystem with no stored metadata has never been generated, so it counts as changed.
      final ISubsystemInfo subsystem = subsystems.get(ns);
      if (subsystem == null) {
        changedSubsystems.add(ns);
        continue;
      }

      final Set<Namespace> expected = dependencies.get(ns);
      // The sizes are compared first as a cheap test. For example, stored `{a, b}` against
      // expected `{a, c}` passes this test, but the difference below is `{b}`, so the subsystem is
      // marked changed.
      if (subsystem.packages().size() != expected.size()) {
        changedSubsystems.add(ns);
        continue;
      }

      final Set<Namespace> actual = new HashSet<>(subsystem.packages());

      final Set<Namespace> added = Sets.difference(actual, expected);
      if (!added.isEmpty()) {
        changedSubsystems.add(ns);
        continue;
      }

      final Set<Namespace> removed = Sets.difference(expected, actual);
      if (!removed.isEmpty()) {
        changedSubsystems.add(ns);
      }
    }

    // A namespace left with neither elements nor dependencies is removed. This is applied even
    // when the namespace was also marked changed above.
    for (final Namespace ns : subsystemsOfRemovedFiles) {
      final boolean hasElements =
          G5Collections.isNotNullOrEmpty(elementsByNamespace.get(ns));
      final boolean hasDependencies =
          G5Collections.isNotNullOrEmpty(dependencies.get(ns));

      if (!hasElements && !hasDependencies) {
        removedSubsystems.add(ns);
      }
    }

    // Without stored project info, there is no baseline for an incremental run.
    if (projectInfo == null) {
      fullGenerationNeeded = true;
    }

    return new GenerationState(
        model,
        projectInfo,
        fullGenerationNeeded,
        StreamSupport.stream(changedSubsystems).map(subsystemsByNamespace::get).collect(Collectors.toList()),
        changedSubsystems,
        StreamSupport.stream(removedSubsystems).map(SubsystemOwner::new).collect(Collectors.toList()),
        subsystemsByNamespace,
        project.getStructure().getDependencies(),
        resources,
        resourceKeys,
        localizations,
        localizationInfos,
        modulesByType,
        namespacesByType,
        configOwners,
        removedConfigOwners,
        externalObjects
    );
  }

  /**
   * The default model has the default id and language, version 1.0, the name "Application", an
   * empty description, and the latest compatibility mode.
   */
  private static ObjectModel modelFor(ProjectContent project) {
    if (project.getModel() != null) {
      return project.getModel();
    }

    final ObjectModel model = DesignModelFactory.INSTANCE.createObjectModel();

    model.setId(ProjectDefaults.DEFAULT_ID);
    model.setVersion(G5Version.VERSION_1_0.toString());
    model.setDescription("");
    model.setName("Application");
    model.setCompatibilityMode(G5CompatibilityMode.LAST.presentation());
    model.getLocalizationLanguages().add(ProjectDefaults.DEFAULT_LANGUAGE);
    model.setDefaultLanguage(ProjectDefaults.DEFAULT_LANGUAGE);

    return model;
  }

  /**
   * Index of descriptors by namespace; a repeated namespace throws, because `put` returns the
   * earlier value.
   */
  private static Map<Namespace, ModuleDescriptor> indexSubsystems(
      Collection<ModuleDescriptor> collection) {
    final Map<Namespace, ModuleDescriptor> result = new HashMap<>(collection.size());
    for (final ModuleDescriptor md : collection) {
      final Namespace ns = md.getNamespace();
      if (result.put(ns, md) != null) {
        throw new IllegalStateException("Too many subsystems with ns " + ns);
      }
    }
    return result;
  }

  /**
   * Groups design elements by the namespace of their definition. The lists keep input order.
   */
  private static Map<Namespace, List<DesignElementModel>> groupByNamespace(
      Collection<DesignElementModel> values) {
    final Map<Namespace, List<DesignElementModel>> result = new HashMap<>();
    for (DesignElementModel element : values) {
      Maps.computeIfAbsent(result, element.getDefinition().getNamespace(), e -> new ArrayList<>()).add(element);
    }
    return result;
  }

  /**
   * Returns the namespace itself when it has one segment; otherwise builds a new namespace from
   * the first segment only.
   */
  private static Namespace toTopLevel(Namespace namespace) {
    if (namespace.asStrings().size() == 1) {
      return namespace;
    }
    return Namespace.create(namespace.asStrings().get(0));
  }

  private static Map<ResourceKey, SourceFile> indexSourceFiles(Collection<SourceFile> collection) {
    // The `toMap` collector throws if two source files give the same resource key.
    return StreamSupport.stream(collection)
        .collect(Collectors.toMap(s -> SourceFileInfo.of(s).getResourceKey(), s -> s));
  }

  /**
   * For each type and namespace, one path is added per language alias, so one module can be found
   * under any of its localized file names. Paths that coincide simply map to the same type again.
   */
  private static Map<SourcePath, TypeCategory> espiPaths(
      Map<TypeCategory, Map<Namespace, ModuleInfo>> modules) {
    final Map<SourcePath, TypeCategory> result = new HashMap<>(modules.size() * 2);

    for (final Map.Entry<TypeCategory, Map<Namespace, ModuleInfo>> typeModules : modules.entrySet()) {
      final TypeCategory type = typeModules.getKey();

      for (final Namespace ns : typeModules.getValue().keySet()) {
        for (LangAlias alias : LangAlias.values()) {
          result.put(espiPath(type, ns, alias), type);
        }
      }
    }

    return result;
  }

  /**
   * A type that is not namespaced gives a root file `<name>.xbsl`. A namespaced type gives the
   * namespace segments followed by `<name>.xbsl`; for example, namespace `a.b` gives segments `a`,
   * `b`, then the file name. The name depends on the language alias.
   */
  private static SourcePath espiPath(TypeCategory type, Namespace ns, LangAlias langAlias) {
    if (!(type instanceof NamespacedTypeCategory)) {
      return SourcePath.fromName(
          type.getQNames().getName(langAlias) + ".xbsl");
    }
    return SourcePath.fromSegments(ns.asStrings())
        .append(type.getQNames().getName(langAlias) + ".xbsl");
  }

  /**
   * Returns null for read-only files. A single-extension name keeps everything before its
   * extension. A multi-extension name keeps the text before the first dot; for example,
   * `Order.ext.yaml` gives `Order`.
   */
  @Nullable
  private static ConfigObjectOwner descriptorOf(SourceFileInfo info) {
    if (info.getOrigin().isReadOnly()) {
      return null;
    }

    if (!info.hasMultipleExtensions()) {
      final String name = FileUtils.getNameWithoutExtension(info.getFileName());
      return new ConfigObjectOwner(QName.create(info.getNamespace(), name));
    }

    final String[] parts = info.getFileName().split(Pattern.quote("."));
    // A name that starts with a dot, such as `.x.y`, gives an empty first part. A name made only
    // of dots gives no parts at all. In both cases there is no owner.
    if (parts.length == 0 || parts[0].isEmpty()) {
      return null;
    }

    return new ConfigObjectOwner(QName.create(info.getNamespace(), parts[0]));
  }

  /**
   * Sorts a copy into a `LinkedHashSet`, so iteration follows the comparator. Items equal by
   * `equals` collapse to one.
   */
  private static <T> LinkedHashSet<T> sortedSet(Collection<T> items, Comparator<T> comparator) {
    final LinkedHashSet<T> result = new LinkedHashSet<>(items.size());
    StreamSupport.stream(items).sorted(comparator).forEach(it -> result.add(it));
    return result;
  }

  /**
   * Same as `sortedSet`, but uses the elements' natural order; elements must be `Comparable`, or
   * sorting throws.
   */
  private static <T> LinkedHashSet<T> naturalSortedSet(Collection<T> items) {
    final LinkedHashSet<T> result = new LinkedHashSet<>(items.size());
    StreamSupport.stream(items).sorted().forEach(it -> result.add(it));
    return result;
  }

  /**
   * Rebuilds the map in comparator order of its entries; values are shared, not copied.
   */
  private static <K, V> LinkedHashMap<K, V> sortedMap(
      Map<K, V> items, Comparator<Map.Entry<K, V>> comparator) {
    final LinkedHashMap<K, V> result = new LinkedHashMap<>(items.size());
    StreamSupport.stream(items.entrySet()).sorted(comparator)
        .forEach(it -> result.put(it.getKey(), it.getValue()));
    return result;
  }

  /**
   * Sorts the outer entries, then replaces each inner map with a sorted copy made by `sortedMap`.
   */
  private static <K1, K2, V> LinkedHashMap<K1, LinkedHashMap<K2, V>> sortedNestedMap(
      Map<K1, Map<K2, V>> items, Comparator<Map.Entry<K1, Map<K2, V>>> outerComparator,
      Comparator<Map.Entry<K2, V>> innerComparator) {
    final LinkedHashMap<K1, LinkedHashMap<K2, V>> result = new LinkedHashMap<>(items.size());
    StreamSupport.stream(items.entrySet()).sorted(outerComparator).forEach(
        it -> result.put(it.getKey(), sortedMap(it.getValue(), innerComparator)));
    return result;
  }

  /**
   * Sorts the outer entries, then replaces each value set with a copy sorted by `innerComparator`.
   */
  private static <K, V> LinkedHashMap<K, LinkedHashSet<V>> sortedSetMap(
      Map<K, Set<V>> items, Comparator<Map.Entry<K, Set<V>>> outerComparator,
      Comparator<V> innerComparator) {
    final LinkedHashMap<K, LinkedHashSet<V>> result = new LinkedHashMap<>(items.size());
    StreamSupport.stream(items.entrySet()).sorted(outerComparator).forEach(
        it -> result.put(it.getKey(), sortedSet(it.getValue(), innerComparator)));
    return result;
  }
}
