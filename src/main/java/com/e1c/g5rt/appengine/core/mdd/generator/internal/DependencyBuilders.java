/*
 * Keeps one mutable dependency builder per metadata owner and one per metadata path, created on
 * first request and seeded from any previously stored dependency metadata. updateDependencies
 * keeps both directions in step: when a path's dependency sets change, the targets it stops or
 * starts depending on get the path removed from or added to their dependant lists. exportTo then
 * turns every cached builder into built metadata, or into a removal entry when the builder is
 * empty. The cached builders and the lazily loaded set of known paths are shared by all calls on
 * one instance.
 */
package com.e1c.g5rt.appengine.core.mdd.generator.internal;

import com.e1c.annotations.Nullable;
import com.e1c.g5rt.appengine.core.mdd.model.collections.CollectionConverters;
import com.e1c.g5rt.appengine.core.mdd.generator.MetadataOwner;
import com.e1c.g5rt.appengine.core.mdd.model.id.RtMetadataPath;
import com.e1c.g5rt.appengine.core.mdd.model.rtmetadata.IRtMetadata;
import com.e1c.g5rt.appengine.core.rtmetadata.api.IRtMetadataProvider;
import com.e1c.g5rt.utils.common.collections.compact.CompactLinkedHashSet;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import java8.util.stream.StreamSupport;

final class DependencyBuilders
{

	static final RtMetadataPath DEPS_BRANCH = new RtMetadataPath("Deps");

	private final IRtMetadataProvider metadataProvider;
	/**
	 * Insertion-ordered, so exportTo visits element builders in the order they were first
	 * requested.
	 */
	private final Map<MetadataOwner, RtMetadataProjectElementDependencyBuilder> elementBuilders = new LinkedHashMap<>();
	/**
	 * Also insertion-ordered; holds both the paths being updated and the paths that only received
	 * dependant changes as targets.
	 */
	private final Map<RtMetadataPath, RtMetadataPathDependencyBuilder> pathBuilders = new LinkedHashMap<>();

	/**
	 * Null until the first findRtMetadata call; paths the provider gains after that call are not
	 * seen by this instance.
	 */
	private Set<RtMetadataPath> knownPaths = null;

	DependencyBuilders(IRtMetadataProvider metadataProvider)
	{
		this.metadataProvider = metadataProvider;
	}

	/**
	 * Returns the cached builder for the owner. On the first request it looks up stored
	 * RtMetadataProjectElementDependency data at elementPath(owner) and starts from it when
	 * present, otherwise from an empty builder. Either way the builder is cached, so later calls
	 * and exportTo work on the same instance.
	 */
	RtMetadataProjectElementDependencyBuilder getElementBuilder(MetadataOwner owner)
	{
		RtMetadataProjectElementDependencyBuilder result = elementBuilders.get(owner);
		if (result == null)
		{
			RtMetadataProjectElementDependency oldState = findRtMetadata(elementPath(owner),
				RtMetadataProjectElementDependency.class);
			if (oldState != null)
			{
				result = RtMetadataProjectElementDependencyBuilder.create(oldState);
				result.rewrapCollections();
			}
			else
			{
				result = RtMetadataProjectElementDependencyBuilder.create();
			}
			elementBuilders.put(owner, result);
		}
		return result;
	}

	/**
	 * Same caching scheme as getElementBuilder, but the stored state is looked up under
	 * pathForPathDependency(path) rather than the path itself, and exportTo writes back under that
	 * same key.
	 */
	RtMetadataPathDependencyBuilder getPathBuilder(RtMetadataPath path)
	{
		RtMetadataPathDependencyBuilder result = pathBuilders.get(path);
		if (result == null)
		{
			RtMetadataPathDependency oldState = findRtMetadata(RtMetadataPathDependency.pathForPathDependency(path),
				RtMetadataPathDependency.class);
			if (oldState != null)
			{
				result = RtMetadataPathDependencyBuilder.create(oldState);
				result.rewrapCollections();
			}
			else
			{
				result = RtMetadataPathDependencyBuilder.create();
			}
			pathBuilders.put(path, result);
		}
		return result;
	}

	/**
	 * Looks only in the cache and never loads or creates a builder, so it returns null for a path
	 * not yet requested through getPathBuilder in this instance.
	 */
	@Nullable
	RtMetadataPathDependencyBuilder findPathBuilder(RtMetadataPath path)
	{
		return pathBuilders.get(path);
	}

	/**
	 * Passing three empty sets makes every current target drop this path from its dependants and
	 * leaves the path's own sets empty.
	 */
	void resetDependencies(RtMetadataPath rtMetadataPath)
	{
		this.updateDependencies(rtMetadataPath, CompactLinkedHashSet.emptyCompactLinkedHashSet(),
			CompactLinkedHashSet.emptyCompactLinkedHashSet(), CompactLinkedHashSet.emptyCompactLinkedHashSet());
	}

	/**
	 * For each of the three dependency kinds it diffs the stored set against the new one. For
	 * example, with stored cfg deps {A, B} and new {B, C}, A gets removeDependants(path), C gets
	 * addDependants(path), B is untouched, and the stored set becomes {B, C}.
	 */
	void updateDependencies(RtMetadataPath rtMetadataPath, CompactLinkedHashSet<MetadataOwner> cfgDeps,
		CompactLinkedHashSet<RtMetadataPath> pathDeps, CompactLinkedHashSet<RtMetadataPath> hierarchyDeps)
	{

		final RtMetadataPathDependencyBuilder pathDep = this.getPathBuilder(rtMetadataPath);

		pathDep.cfgObjDependencies()
			.stream8()
			.filter(item -> !cfgDeps.contains(item))
			.forEach(cfgObjItem -> this.getElementBuilder(cfgObjItem)
				.removeDependants(rtMetadataPath));

		StreamSupport.stream(cfgDeps)
			.filter(item -> !pathDep.cfgObjDependencies()
				.contains(item))
			.forEach(cfgObjItem -> this.getElementBuilder(cfgObjItem)
				.addDependants(rtMetadataPath));

		// Must run after both streams above, because the add filter reads the old set; replacing
		// it first would make every new item look already present, so no dependants would be
		// added.
		pathDep.setCfgObjDependencies(CollectionConverters.toModelSet(cfgDeps));

		pathDep.pathDependencies()
			.stream8()
			.filter(item -> !pathDeps.contains(item))
			.forEach(cfgPathItem -> this.getPathBuilder(cfgPathItem)
				.removePathDependants(rtMetadataPath));

		StreamSupport.stream(pathDeps)
			.filter(item -> !pathDep.pathDependencies()
				.contains(item))
			.forEach(cfgPathItem -> this.getPathBuilder(cfgPathItem)
				.addPathDependants(rtMetadataPath));

		pathDep.setPathDependencies(CollectionConverters.toModelSet(pathDeps));

		pathDep.hierarchyDependencies()
			.stream8()
			.filter(item -> !hierarchyDeps.contains(item))
			.forEach(cfgPathItem -> this.getPathBuilder(cfgPathItem)
				.removeHierarchyDependants(rtMetadataPath));

		StreamSupport.stream(hierarchyDeps)
			.filter(item -> !pathDep.hierarchyDependencies()
				.contains(item))
			.forEach(cfgPathItem -> this.getPathBuilder(cfgPathItem)
				.addHierarchyDependants(rtMetadataPath));

		pathDep.setHierarchyDependencies(CollectionConverters.toModelSet(hierarchyDeps));
	}

	/**
	 * Covers every builder cached so far, including those touched only as targets. A builder whose
	 * isEmpty() is true goes to remove; any other is built into export under its storage path.
	 */
	void exportTo(Map<RtMetadataPath, IRtMetadata> export, Set<RtMetadataPath> remove)
	{
		for (Map.Entry<MetadataOwner, RtMetadataProjectElementDependencyBuilder> entry : elementBuilders.entrySet())
		{
			RtMetadataPath path = elementPath(entry.getKey());
			RtMetadataProjectElementDependencyBuilder builder = entry.getValue();
			if (builder.isEmpty())
			{
				remove.add(path);
			}
			else
			{
				export.put(path, builder.build());
			}
		}

		for (Map.Entry<RtMetadataPath, RtMetadataPathDependencyBuilder> entry : pathBuilders.entrySet())
		{
			RtMetadataPath path = RtMetadataPathDependency.pathForPathDependency(entry.getKey());
			RtMetadataPathDependencyBuilder builder = entry.getValue();
			if (builder.isEmpty())
			{
				remove.add(path);
			}
			else
			{
				export.put(path, builder.build());
			}
		}
	}

	/**
	 * When the path is absent from the provider's path set, returns null without asking the
	 * provider for the metadata.
	 */
	private <TRtMetadata extends IRtMetadata> TRtMetadata findRtMetadata(RtMetadataPath path,
		Class<TRtMetadata> clazz)
	{
		// the path set is loaded lazily once and reused for all lookups
		if (knownPaths == null)
		{
			knownPaths = metadataProvider.getAllPaths();
		}

		if (!knownPaths.contains(path))
			return null;

		return metadataProvider.findRtMetadata(path, clazz);
	}

	/**
	 * getElementBuilder and exportTo both derive the storage key through this method, so a stored
	 * element dependency is read from and written to the same path.
	 */
	static RtMetadataPath elementPath(MetadataOwner owner)
	{
		return RtMetadataProjectElementDependency.PROJECT_ELEMENTS_DEPENDENCIES_BRANCH.createChildPath(owner.describe());
	}

}
