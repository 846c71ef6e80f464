// Stand-in for the platform's loaded content of a project; only what this module calls.
package com.e1c.g5rt.appengine.core.designtime.source.project;

import com.e1c.annotations.Nullable;
import com.e1c.g5.runtime.core.designtime.espi.SourceFile;
import com.e1c.g5.runtime.core.designtime.espi.SourcePath;
import com.e1c.g5rt.appengine.core.designtime.model.DesignElementModel;
import com.e1c.g5rt.appengine.core.designtime.model.LocalizedDefinition;
import com.e1c.g5rt.appengine.core.designtime.model.ModuleDescriptor;
import com.e1c.g5rt.appengine.core.designtime.model.ObjectModel;
import com.e1c.g5rt.appengine.core.mdd.common.types.TypeCategory;
import com.e1c.g5rt.types.utils.Namespace;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableSet;

import java.util.Collection;
import java.util.Map;
import java.util.Set;

/**
 * What a project holds: the project model, its structure (subsystems, elements, what each subsystem uses), its
 * resource files, its modules by category and namespace, and its localizations by file.
 */
public interface ProjectContent
{
	/**
	 * The project model; null when the project has no project file.
	 */
	@Nullable
	ObjectModel getModel();

	Structure getStructure();

	/**
	 * The resource files.
	 */
	Collection<SourceFile> getSourceFiles();

	Map<TypeCategory, Map<Namespace, ModuleInfo>> getModules();

	Map<SourcePath, LocalizedDefinition> getLocalizations();

	/**
	 * Subsystems, elements (native and external) and, for every subsystem, the subsystems it uses.
	 */
	final class Structure
	{
		private final ImmutableList<ModuleDescriptor> subsystems;
		private final ImmutableList<DesignElementModel> elements;
		private final ImmutableMap<Namespace, Set<Namespace>> dependencies;

		public Structure(Collection<ModuleDescriptor> subsystems, Collection<DesignElementModel> elements,
			Map<Namespace, ? extends Set<Namespace>> dependencies)
		{
			this.subsystems = ImmutableList.copyOf(subsystems);
			this.elements = ImmutableList.copyOf(elements);
			ImmutableMap.Builder<Namespace, Set<Namespace>> builder = ImmutableMap.builder();
			dependencies.forEach((k, v) -> builder.put(k, ImmutableSet.copyOf(v)));
			this.dependencies = builder.build();
		}

		public Collection<ModuleDescriptor> getSubsystems()
		{
			return subsystems;
		}

		public Collection<DesignElementModel> getElements()
		{
			return elements;
		}

		public Map<Namespace, Set<Namespace>> getDependencies()
		{
			return dependencies;
		}
	}
}
