// Stand-in for the platform's loaded project as the generator receives it; only what this module calls.
package com.e1c.g5rt.appengine.core.designtime.source.project;

import com.e1c.annotations.Nullable;
import com.e1c.g5.runtime.core.designtime.espi.SourceFile;
import com.e1c.g5.runtime.core.designtime.espi.SourcePath;
import com.e1c.g5.runtime.core.designtime.espi.SrcPath;
import com.e1c.g5.runtime.core.designtime.espi.diagnostics.Diagnostic;
import com.e1c.g5rt.appengine.core.designtime.ProjectModel;
import com.e1c.g5rt.appengine.core.designtime.model.DesignElementModel;
import com.e1c.g5rt.appengine.core.designtime.model.ExternalObjectModel;
import com.e1c.g5rt.appengine.core.designtime.model.LocalizedDefinition;
import com.e1c.g5rt.appengine.core.designtime.model.ObjectModel;
import com.e1c.g5rt.appengine.core.designtime.source.project.yaml.ProjectDescriptor;
import com.e1c.g5rt.appengine.core.designtime.spi.DesignTimeSpi;
import com.e1c.g5rt.appengine.core.designtime.spi.PartialDescriptor;
import com.e1c.g5rt.appengine.core.mdd.common.types.TypeCategory;
import com.e1c.g5rt.types.utils.Namespace;
import com.e1c.g5rt.types.utils.QName;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableSet;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * A loaded project (see {@link ProjectLoader}): its content, the files it has, its settings, the ids of its
 * elements, its SPI entries, the errors and warnings met while loading, and its declared types.
 */
public final class ProjectInfo implements ProjectContent
{
	/**
	 * The parts of a project that declare types: a partial descriptor of each native element, the native elements
	 * by qualified name and the file of each.
	 */
	public static final class Parts
	{
		private final ImmutableSet<PartialDescriptor<?>> partials;
		private final ImmutableMap<QName, DesignElementModel> elements;
		private final ImmutableMap<QName, SourcePath> sources;

		public Parts(Set<? extends PartialDescriptor<?>> partials, Map<QName, ? extends DesignElementModel> elements,
			Map<QName, SourcePath> sources)
		{
			this.partials = ImmutableSet.copyOf(partials);
			this.elements = ImmutableMap.copyOf(elements);
			this.sources = ImmutableMap.copyOf(sources);
		}

		public Set<PartialDescriptor<?>> getPartials()
		{
			return partials;
		}

		public Map<QName, DesignElementModel> getElements()
		{
			return elements;
		}

		public Map<QName, SourcePath> getSources()
		{
			return sources;
		}
	}

	@Nullable
	private final ObjectModel model;
	private final ProjectDescriptor descriptor;
	private final Structure structure;
	private final ProjectModel settings;
	private final ImmutableList<SourceFile> resources;
	private final ImmutableSet<SourceFile> existingFiles;
	private final ImmutableMap<TypeCategory, Map<Namespace, ModuleInfo>> modules;
	private final ImmutableMap<SourcePath, LocalizedDefinition> localizations;
	private final ImmutableMap<UUID, SrcPath> idInfos;
	private final ImmutableList<DesignTimeSpi.SpiEntry> spiEntries;
	private final ImmutableList<Diagnostic> errors;
	private final ImmutableList<Diagnostic> warnings;
	private final Parts declaredTypes;

	ProjectInfo(@Nullable ObjectModel model, ProjectDescriptor descriptor, Structure structure, ProjectModel settings,
		Collection<SourceFile> resources, Collection<SourceFile> existingFiles,
		Map<TypeCategory, Map<Namespace, ModuleInfo>> modules, Map<SourcePath, LocalizedDefinition> localizations,
		Map<UUID, SrcPath> idInfos, Collection<DesignTimeSpi.SpiEntry> spiEntries, List<Diagnostic> errors,
		List<Diagnostic> warnings, Parts declaredTypes)
	{
		this.model = model;
		this.descriptor = descriptor;
		this.structure = structure;
		this.settings = settings;
		this.resources = ImmutableList.copyOf(resources);
		this.existingFiles = ImmutableSet.copyOf(existingFiles);
		ImmutableMap.Builder<TypeCategory, Map<Namespace, ModuleInfo>> byCategory = ImmutableMap.builder();
		modules.forEach((k, v) -> byCategory.put(k, ImmutableMap.copyOf(v)));
		this.modules = byCategory.build();
		this.localizations = ImmutableMap.copyOf(localizations);
		this.idInfos = ImmutableMap.copyOf(idInfos);
		this.spiEntries = ImmutableList.copyOf(spiEntries);
		this.errors = ImmutableList.copyOf(errors);
		this.warnings = ImmutableList.copyOf(warnings);
		this.declaredTypes = declaredTypes;
	}

	@Override
	@Nullable
	public ObjectModel getModel()
	{
		return model;
	}

	/**
	 * The project file's values as written ({@link ProjectDescriptor#EMPTY} without a project file).
	 */
	public ProjectDescriptor getDescriptor()
	{
		return descriptor;
	}

	@Override
	public Structure getStructure()
	{
		return structure;
	}

	public ProjectModel getSettings()
	{
		return settings;
	}

	@Override
	public Collection<SourceFile> getSourceFiles()
	{
		return resources;
	}

	/**
	 * Every file the project has (whatever its kind).
	 */
	public Set<SourceFile> getExistingFiles()
	{
		return existingFiles;
	}

	@Override
	public Map<TypeCategory, Map<Namespace, ModuleInfo>> getModules()
	{
		return modules;
	}

	@Override
	public Map<SourcePath, LocalizedDefinition> getLocalizations()
	{
		return localizations;
	}

	/**
	 * The id of every element with the path of its file.
	 */
	public Map<UUID, SrcPath> getIdInfos()
	{
		return idInfos;
	}

	public List<DesignTimeSpi.SpiEntry> getSpiEntries()
	{
		return spiEntries;
	}

	public List<Diagnostic> getErrors()
	{
		return errors;
	}

	public List<Diagnostic> getWarnings()
	{
		return warnings;
	}

	/**
	 * The native elements and the external objects by qualified name.
	 */
	public Map<QName, DesignElementModel> getTypeMap()
	{
		Map<QName, DesignElementModel> result = new LinkedHashMap<>(declaredTypes.getElements());
		structure.getElements().stream().filter(ExternalObjectModel.class::isInstance)
			.forEach(external -> result.put(external.getQNames().toQName(), external));
		return result;
	}

	/**
	 * The qualified names the project's elements take (to be reserved for the types generated from them).
	 */
	public Set<QName> getPrecomputedTypes()
	{
		return declaredTypes.getElements().keySet();
	}

	public Parts getDeclaredTypes()
	{
		return declaredTypes;
	}
}
