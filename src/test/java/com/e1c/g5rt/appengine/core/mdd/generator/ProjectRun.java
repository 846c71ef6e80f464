/*
 * Builds a project from path and content pairs and runs the generator on it, keeping the result in
 * an in-memory store. Any call that runs the generator replaces result and applies its metadata to
 * the store, so later incremental runs see earlier output. written, deleted and errors read only
 * the latest run's result.
 */
package com.e1c.g5rt.appengine.core.mdd.generator;

import com.e1c.g5.runtime.core.designtime.espi.RawProjectSettings;
import com.e1c.g5.runtime.core.designtime.espi.SourceFile;
import com.e1c.g5.runtime.core.designtime.espi.SourcePath;
import com.e1c.g5.runtime.core.designtime.espi.diagnostics.Diagnostic;
import com.e1c.g5rt.appengine.core.designtime.source.project.ProjectSources;
import com.e1c.g5rt.appengine.core.host.BinaryStore;
import com.e1c.g5rt.appengine.core.host.InMemoryMetadataStore;
import com.e1c.g5rt.appengine.core.mdd.common.types.providers.TypeMappingsProvider;
import com.e1c.g5rt.appengine.core.rtmetadata.api.RtMetadataToWrite;
import com.e1c.g5rt.utils.common.LangAlias;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Generates a project given as file paths and contents, as a host does, keeping the result in a store.
 */
final class ProjectRun
{
	static final String PROJECT = "Project.yaml";
	static final String PROJECT_FILE = "id: 5c4b1a36-8c5e-4b8e-9d59-0a1f3c1d2e01\ntitle: Test\nversion: 1.0.0\n"
		+ "compatibilityMode: \"2.0\"\ndefaultLanguage: en\nlocalizationLanguages: [en]\n";
	static final TypeMappingsProvider TYPE_MAPPINGS = new TypeMappingsProvider()
	{
	};

	final TestPlugin.Generator component = DaggerTestPlugin_Generator.create();
	final InMemoryMetadataStore store = new InMemoryMetadataStore();
	final BinaryStore binaries = new BinaryStore("binaries");
	ProjectSources sources;
	MddGenerator.GenerationResult result;

	/**
	 * A project of the project file and the given files (path, content, path, content...).
	 */
	ProjectRun(String... files)
	{
		List<SourceFile> all = new ArrayList<>();
		// A default project file is added only when the caller passes none, which lets tests
		// supply a faulty one.
		if (!List.of(files).contains(PROJECT))
		{
			all.add(SourceFile.fromString(PROJECT, PROJECT_FILE));
		}
		// Reads pairs (path, content), so an odd count of arguments throws on the last path.
		for (int i = 0; i < files.length; i += 2)
		{
			all.add(SourceFile.fromString(files[i], files[i + 1]));
		}
		sources = ProjectSources.of(all);
	}

	ProjectRun generate()
	{
		// A full run passes every file as changed and nothing as removed.
		return run(sources.getFiles(), List.of());
	}

	ProjectRun change(String path, String content)
	{
		SourceFile file = SourceFile.fromString(path, content);
		// The sources are updated before running, so the project settings see the new content
		// while only this file is passed as changed.
		sources = sources.with(file);
		return run(List.of(file), List.of());
	}

	ProjectRun remove(String path)
	{
		// The file is fetched before it is dropped from sources, because the generator needs the
		// removed file itself.
		SourceFile file = sources.get(SourcePath.parse(path));
		sources = sources.without(SourcePath.parse(path));
		return run(List.of(), List.of(file));
	}

	private ProjectRun run(Collection<SourceFile> changed, Collection<SourceFile> removed)
	{
		result = component.generator().createGenerator(changed, removed, new RawProjectSettings(sources), store,
			binaries, TYPE_MAPPINGS, LangAlias.English);
		// Applying the result lets a following change() or remove() run against this run's output.
		store.apply(result.getMetadata());
		return this;
	}

	Set<String> written()
	{
		return paths(false);
	}

	Set<String> deleted()
	{
		return paths(true);
	}

	private Set<String> paths(boolean deleted)
	{
		// A LinkedHashSet keeps paths in the order they are written and drops duplicates.
		Set<String> result = new LinkedHashSet<>();
		for (RtMetadataToWrite.Data data : this.result.getMetadata().getData())
		{
			if (data.isDeleted() == deleted)
			{
				result.add(data.getPath().serializeToString());
			}
		}
		return result;
	}

	List<String> errors()
	{
		List<String> result = new ArrayList<>();
		for (Diagnostic diagnostic : this.result.getErrors())
		{
			result.add(diagnostic.getMessage());
		}
		return result;
	}
}
