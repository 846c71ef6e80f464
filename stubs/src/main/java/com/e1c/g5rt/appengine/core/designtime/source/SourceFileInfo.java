// Stand-in for the platform's classification of a project source file by its path; only what this module calls.
package com.e1c.g5rt.appengine.core.designtime.source;

import com.e1c.annotations.Nullable;
import com.e1c.g5.runtime.core.designtime.espi.SourceFile;
import com.e1c.g5.runtime.core.designtime.espi.SourcePath;
import com.e1c.g5rt.appengine.core.mdd.common.localization.LocalizationInfo;
import com.e1c.g5rt.appengine.core.mdd.common.resources.ResourceKey;
import com.e1c.g5rt.types.utils.Namespace;

import java.util.List;
import java.util.Objects;

/**
 * What a project file is, read off its path (see PROJECT_FORMAT): {@code Project.yaml} at the root is the project
 * file; in a folder (the folders give the namespace, the first one the subsystem) {@code Subsystem.yaml} is the
 * subsystem file, {@code Resources/...} under the subsystem folder are resources, {@code X.<kind>.loc.yaml} are
 * localizations, {@code X.yaml} and {@code X.<part>.<ext>} element descriptors (among them {@code X.ext.yaml},
 * external objects) and {@code X.xbsl} modules. Anything else is skipped.
 */
public final class SourceFileInfo
{
	public static final String PROJECT_FILE = "Project.yaml";
	public static final String SUBSYSTEM_FILE = "Subsystem.yaml";
	public static final String RESOURCES_FOLDER = "Resources";
	public static final String YAML = "yaml";
	public static final String XBSL = "xbsl";
	static final String EXTERNAL_EXT = "ext";
	static final String LOCALIZATION_EXT = "loc";

	public enum SourceFileKind
	{
		PROJECT, SUBSYSTEM, DESCRIPTOR, EXTERNAL, MODULE, RESOURCE, LOCALIZATION, SKIPPED
	}

	private final SourcePath path;
	private final SourceFile.Origin origin;
	private final SourceFileKind kind;
	@Nullable
	private final Namespace namespace;

	private SourceFileInfo(SourcePath path, SourceFile.Origin origin)
	{
		this.path = path;
		this.origin = origin;
		List<String> segments = path.getSegments();
		int resources = segments.indexOf(RESOURCES_FOLDER);
		int folders = resources > 0 ? resources : segments.size() - 1;
		this.namespace = folders == 0 || !validSegments(segments.subList(0, folders)) ? null
			: Namespace.create(String.join(Namespace.SEPARATOR, segments.subList(0, folders)));
		this.kind = classify(path.getName(), segments.size(), resources);
	}

	public static SourceFileInfo of(SourceFile file)
	{
		return new SourceFileInfo(file.getPath(), file.getOrigin());
	}

	public static SourceFileInfo fromPath(SourcePath path)
	{
		return new SourceFileInfo(path, SourceFile.Origin.PROJECT);
	}

	private static boolean validSegments(List<String> segments)
	{
		for (String s : segments)
		{
			if (s.startsWith(".") || s.contains(":") || s.contains("#"))
			{
				return false;
			}
		}
		return true;
	}

	private SourceFileKind classify(String fileName, int segments, int resources)
	{
		if (segments == 1)
		{
			return fileName.equals(PROJECT_FILE) ? SourceFileKind.PROJECT : SourceFileKind.SKIPPED;
		}
		if (namespace == null || fileName.startsWith("."))
		{
			return SourceFileKind.SKIPPED;
		}
		if (resources > 0)
		{
			return resources == 1 ? SourceFileKind.RESOURCE : SourceFileKind.SKIPPED;
		}
		String[] parts = fileName.split("\\.");
		String ext = parts[parts.length - 1];
		if (parts.length < 2 || parts[0].isEmpty() || !(ext.equals(YAML) || ext.equals(XBSL)))
		{
			return SourceFileKind.SKIPPED;
		}
		if (fileName.equals(SUBSYSTEM_FILE))
		{
			return segments == 2 ? SourceFileKind.SUBSYSTEM : SourceFileKind.SKIPPED;
		}
		if (parts.length == 2)
		{
			return ext.equals(XBSL) ? SourceFileKind.MODULE : SourceFileKind.DESCRIPTOR;
		}
		String marker = parts[parts.length - 2];
		if (ext.equals(YAML) && marker.equals(LOCALIZATION_EXT))
		{
			return parts.length == 4 ? SourceFileKind.LOCALIZATION : SourceFileKind.SKIPPED;
		}
		return SourceFileKind.DESCRIPTOR;
	}

	public SourceFileKind getKind()
	{
		return kind;
	}

	public boolean isSkipped()
	{
		return kind == SourceFileKind.SKIPPED;
	}

	public boolean isProjectFile()
	{
		return kind == SourceFileKind.PROJECT;
	}

	public boolean isSubsystemFile()
	{
		return kind == SourceFileKind.SUBSYSTEM;
	}

	public boolean isResource()
	{
		return kind == SourceFileKind.RESOURCE;
	}

	public boolean isLocalization()
	{
		return kind == SourceFileKind.LOCALIZATION;
	}

	public SourcePath getPath()
	{
		return path;
	}

	public SourceFile.Origin getOrigin()
	{
		return origin;
	}

	public String getFileName()
	{
		return path.getName();
	}

	/**
	 * The file name without its (last) extension.
	 */
	public String getBaseName()
	{
		String name = path.getName();
		int dot = name.indexOf('.');
		return dot < 0 ? name : name.substring(0, dot);
	}

	/**
	 * Whether the file is an external object's descriptor, {@code X.ext.yaml}.
	 */
	public boolean isExternalObject()
	{
		String[] parts = path.getName().split("\\.");
		return kind == SourceFileKind.DESCRIPTOR && parts.length == 3 && parts[1].equals(EXTERNAL_EXT);
	}

	public boolean hasMultipleExtensions()
	{
		return path.getName().indexOf('.') != path.getName().lastIndexOf('.');
	}

	/**
	 * The namespace given by the folders, or null for a file at the root.
	 */
	@Nullable
	public Namespace getNamespace()
	{
		return namespace;
	}

	@Nullable
	public ResourceKey getResourceKey()
	{
		if (kind != SourceFileKind.RESOURCE)
		{
			return null;
		}
		List<String> segments = path.getSegments();
		return new ResourceKey(namespace, String.join("/", segments.subList(2, segments.size())));
	}

	/**
	 * For {@code <term>.<kind>.loc.yaml}: the namespace, the kind and the term.
	 */
	@Nullable
	public LocalizationInfo getLocalizationInfo()
	{
		if (kind != SourceFileKind.LOCALIZATION)
		{
			return null;
		}
		String[] parts = path.getName().split("\\.");
		return new LocalizationInfo(namespace, parts[1], parts[0]);
	}

	@Override
	public boolean equals(Object o)
	{
		return o instanceof SourceFileInfo && path.equals(((SourceFileInfo)o).path)
			&& origin == ((SourceFileInfo)o).origin;
	}

	@Override
	public int hashCode()
	{
		return Objects.hash(path, origin);
	}

	@Override
	public String toString()
	{
		return kind + " " + path;
	}
}
