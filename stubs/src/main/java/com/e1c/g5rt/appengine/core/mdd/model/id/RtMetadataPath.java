// Stand-in for the platform's runtime-metadata path; only what this module calls.
package com.e1c.g5rt.appengine.core.mdd.model.id;

import com.google.common.collect.ImmutableList;

import java.util.Arrays;
import java.util.List;

/**
 * A path of runtime metadata: a non-empty list of segments, written with {@code /}.
 */
public final class RtMetadataPath implements Comparable<RtMetadataPath>
{
	private static final String SEPARATOR = "/";

	private final ImmutableList<String> segments;

	public RtMetadataPath(String... segments)
	{
		this(Arrays.asList(segments));
	}

	public RtMetadataPath(List<String> segments)
	{
		if (segments.isEmpty())
		{
			throw new IllegalArgumentException("Empty path");
		}
		for (String segment : segments)
		{
			if (segment.isEmpty() || segment.contains(SEPARATOR))
			{
				throw new IllegalArgumentException("Wrong path segment '" + segment + "'");
			}
		}
		this.segments = ImmutableList.copyOf(segments);
	}

	public static RtMetadataPath parse(String value)
	{
		return new RtMetadataPath(value.split(SEPARATOR));
	}

	public RtMetadataPath createChildPath(String... children)
	{
		return new RtMetadataPath(ImmutableList.<String>builder().addAll(segments).add(children).build());
	}

	public RtMetadataPath createChildPath(RtMetadataPath child)
	{
		return new RtMetadataPath(ImmutableList.<String>builder().addAll(segments).addAll(child.segments).build());
	}

	public String getSegment(int index)
	{
		return segments.get(index);
	}

	public int getSegmentsCount()
	{
		return segments.size();
	}

	public List<String> getSegments()
	{
		return segments;
	}

	public String getLastSegment()
	{
		return segments.get(segments.size() - 1);
	}

	public RtMetadataPath getParent()
	{
		return segments.size() == 1 ? null : new RtMetadataPath(segments.subList(0, segments.size() - 1));
	}

	/**
	 * Whether this path equals the given one or lies under it.
	 */
	public boolean beginsWith(RtMetadataPath prefix)
	{
		return segments.size() >= prefix.segments.size()
			&& segments.subList(0, prefix.segments.size()).equals(prefix.segments);
	}

	/**
	 * Whether this path lies strictly under the given one.
	 */
	public boolean isChildOf(RtMetadataPath parent)
	{
		return segments.size() > parent.segments.size() && beginsWith(parent);
	}

	public String serializeToString()
	{
		return String.join(SEPARATOR, segments);
	}

	@Override
	public int compareTo(RtMetadataPath o)
	{
		int count = Math.min(segments.size(), o.segments.size());
		for (int i = 0; i < count; i++)
		{
			int result = segments.get(i).compareTo(o.segments.get(i));
			if (result != 0)
			{
				return result;
			}
		}
		return Integer.compare(segments.size(), o.segments.size());
	}

	@Override
	public boolean equals(Object o)
	{
		return o instanceof RtMetadataPath && segments.equals(((RtMetadataPath)o).segments);
	}

	@Override
	public int hashCode()
	{
		return segments.hashCode();
	}

	@Override
	public String toString()
	{
		return serializeToString();
	}
}
