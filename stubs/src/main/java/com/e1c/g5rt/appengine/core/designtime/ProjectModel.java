// Stand-in for the platform's model of a project's structure as the import checks read it; only what this module calls.
package com.e1c.g5rt.appengine.core.designtime;

import com.e1c.g5.runtime.core.designtime.espi.SourcePath;
import com.e1c.g5rt.appengine.core.designtime.model.DesignElementModel;
import com.e1c.g5rt.appengine.core.designtime.model.ModuleDescriptor;
import com.e1c.g5rt.types.utils.Namespace;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableSet;

import java.util.Collection;
import java.util.Map;
import java.util.Set;

/**
 * The project's subsystems (their descriptors), its elements, the namespaces each subsystem declares (the
 * namespaces others may import from it), the subsystem namespaces and the subsystem folders.
 */
public final class ProjectModel
{
	private final ImmutableList<ModuleDescriptor> moduleDescriptors;
	private final ImmutableList<DesignElementModel> elements;
	private final ImmutableMap<Namespace, Set<Namespace>> namespaceImports;
	private final ImmutableSet<Namespace> rootNamespaces;
	private final ImmutableSet<SourcePath> rootPaths;

	public ProjectModel(Collection<ModuleDescriptor> moduleDescriptors, Collection<DesignElementModel> elements,
		Map<Namespace, Set<Namespace>> namespaceImports, Set<Namespace> rootNamespaces, Set<SourcePath> rootPaths)
	{
		this.moduleDescriptors = ImmutableList.copyOf(moduleDescriptors);
		this.elements = ImmutableList.copyOf(elements);
		ImmutableMap.Builder<Namespace, Set<Namespace>> imports = ImmutableMap.builder();
		namespaceImports.forEach((k, v) -> imports.put(k, ImmutableSet.copyOf(v)));
		this.namespaceImports = imports.build();
		this.rootNamespaces = ImmutableSet.copyOf(rootNamespaces);
		this.rootPaths = ImmutableSet.copyOf(rootPaths);
	}

	public Collection<ModuleDescriptor> getModuleDescriptors()
	{
		return moduleDescriptors;
	}

	public Collection<DesignElementModel> getElements()
	{
		return elements;
	}

	/**
	 * For each subsystem namespace, the namespaces declared in it.
	 */
	public Map<Namespace, Set<Namespace>> getNamespaceImports()
	{
		return namespaceImports;
	}

	public Set<Namespace> getRootNamespaces()
	{
		return rootNamespaces;
	}

	/**
	 * The subsystem folders.
	 */
	public Set<SourcePath> getRootPaths()
	{
		return rootPaths;
	}
}
