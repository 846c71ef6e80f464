// Stand-in for the platform's set of a project's source files (the host reads them from a folder); only what this module calls.
package com.e1c.g5rt.appengine.core.designtime.source.project;

import com.e1c.annotations.Nullable;
import com.e1c.g5.runtime.core.designtime.espi.SourceFile;
import com.e1c.g5.runtime.core.designtime.espi.SourcePath;
import com.google.common.collect.ImmutableSortedMap;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collection;
import java.util.Map;
import java.util.TreeMap;
import java.util.stream.Stream;

/**
 * The files of a project by their path relative to the project root. Immutable: {@link #with} and
 * {@link #without} give changed copies.
 */
public final class ProjectSources
{
	private final ImmutableSortedMap<SourcePath, SourceFile> files;

	private ProjectSources(Map<SourcePath, SourceFile> files)
	{
		this.files = ImmutableSortedMap.copyOf(files);
	}

	public static ProjectSources of(Collection<SourceFile> files)
	{
		Map<SourcePath, SourceFile> map = new TreeMap<>();
		for (SourceFile file : files)
		{
			if (map.put(file.getPath(), file) != null)
			{
				throw new IllegalArgumentException("Two files with the path " + file.getPath());
			}
		}
		return new ProjectSources(map);
	}

	/**
	 * Reads every regular file under the folder (hidden folders and files, such as .git, are left out).
	 */
	public static ProjectSources fromDirectory(Path root)
	{
		Map<SourcePath, SourceFile> map = new TreeMap<>();
		try (Stream<Path> walk = Files.walk(root))
		{
			for (Path file : (Iterable<Path>)walk::iterator)
			{
				Path relative = root.relativize(file);
				if (!Files.isRegularFile(file) || relative.toString().startsWith(".")
					|| relative.toString().contains("/.") || relative.toString().contains("\\."))
				{
					continue;
				}
				SourcePath path = SourcePath.parse(relative.toString());
				map.put(path, SourceFile.of(path, Files.readAllBytes(file)));
			}
		}
		catch (IOException e)
		{
			throw new UncheckedIOException(e);
		}
		return new ProjectSources(map);
	}

	public Collection<SourceFile> getFiles()
	{
		return files.values();
	}

	@Nullable
	public SourceFile get(SourcePath path)
	{
		return files.get(path);
	}

	/**
	 * A copy with the file added or replaced.
	 */
	public ProjectSources with(SourceFile file)
	{
		Map<SourcePath, SourceFile> map = new TreeMap<>(files);
		map.put(file.getPath(), file);
		return new ProjectSources(map);
	}

	public ProjectSources without(SourcePath path)
	{
		Map<SourcePath, SourceFile> map = new TreeMap<>(files);
		map.remove(path);
		return new ProjectSources(map);
	}
}
