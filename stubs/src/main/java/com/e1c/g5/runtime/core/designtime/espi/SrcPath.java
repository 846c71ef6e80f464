// Stand-in for the platform's stored source path of a project element; only what this module calls.
package com.e1c.g5.runtime.core.designtime.espi;

/**
 * A source path as kept in stored metadata (the element-id registry): a {@code /}-separated string.
 */
public final class SrcPath implements Comparable<SrcPath>
{
	private final SourcePath path;

	private SrcPath(SourcePath path)
	{
		this.path = path;
	}

	public static SrcPath of(SourcePath path)
	{
		return new SrcPath(path);
	}

	public static SrcPath parse(String value)
	{
		return new SrcPath(SourcePath.parse(value));
	}

	public String asString()
	{
		return path.asString();
	}

	@Override
	public int compareTo(SrcPath o)
	{
		return path.compareTo(o.path);
	}

	@Override
	public boolean equals(Object o)
	{
		return o instanceof SrcPath && path.equals(((SrcPath)o).path);
	}

	@Override
	public int hashCode()
	{
		return path.hashCode();
	}

	@Override
	public String toString()
	{
		return asString();
	}
}
