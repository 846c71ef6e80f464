// Stand-in for the platform's relative path of a project source file; only what this module calls.
package com.e1c.g5.runtime.core.designtime.espi;

import com.google.common.collect.ImmutableList;

import java.util.List;

/**
 * A path relative to the project root, as segments joined by {@code /}.
 */
public final class SourcePath implements Comparable<SourcePath>
{
	private final ImmutableList<String> segments;

	private SourcePath(List<String> segments)
	{
		if (segments.isEmpty())
		{
			throw new IllegalArgumentException("Empty source path");
		}
		for (String segment : segments)
		{
			if (segment.isEmpty() || segment.contains("/") || segment.contains("\\"))
			{
				throw new IllegalArgumentException("Wrong source path segment '" + segment + "'");
			}
		}
		this.segments = ImmutableList.copyOf(segments);
	}

	public static SourcePath parse(String path)
	{
		String normalized = path.replace('\\', '/');
		while (normalized.startsWith("/"))
		{
			normalized = normalized.substring(1);
		}
		return new SourcePath(ImmutableList.copyOf(normalized.split("/+")));
	}

	public static SourcePath fromName(String name)
	{
		return new SourcePath(ImmutableList.of(name));
	}

	public static SourcePath fromSegments(List<String> segments)
	{
		return new SourcePath(segments);
	}

	public SourcePath append(String name)
	{
		return new SourcePath(ImmutableList.<String>builder().addAll(segments).add(name).build());
	}

	public List<String> getSegments()
	{
		return segments;
	}

	/**
	 * The last segment: the file name.
	 */
	public String getName()
	{
		return segments.get(segments.size() - 1);
	}

	public String toPathString()
	{
		return String.join("/", segments);
	}

	public String asString()
	{
		return toPathString();
	}

	@Override
	public int compareTo(SourcePath o)
	{
		return toPathString().compareTo(o.toPathString());
	}

	@Override
	public boolean equals(Object o)
	{
		return o instanceof SourcePath && segments.equals(((SourcePath)o).segments);
	}

	@Override
	public int hashCode()
	{
		return segments.hashCode();
	}

	@Override
	public String toString()
	{
		return toPathString();
	}
}
