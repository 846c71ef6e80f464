// Stand-in for the platform's typed runtime-metadata path; only what this module calls.
package com.e1c.g5rt.appengine.core.mdd.model.id;

import java.util.Objects;

/**
 * A runtime-metadata path together with the type of the metadata stored there.
 */
public class RtMetadataId<T>
{
	private final Class<T> type;
	private final RtMetadataPath path;

	public RtMetadataId(Class<T> type, String... segments)
	{
		this(type, new RtMetadataPath(segments));
	}

	public RtMetadataId(Class<T> type, RtMetadataPath path)
	{
		this.type = type;
		this.path = path;
	}

	public Class<T> getType()
	{
		return type;
	}

	public RtMetadataPath getPath()
	{
		return path;
	}

	public RtMetadataPath toPath()
	{
		return path;
	}

	@Override
	public boolean equals(Object o)
	{
		return o instanceof RtMetadataId && type.equals(((RtMetadataId<?>)o).type)
			&& path.equals(((RtMetadataId<?>)o).path);
	}

	@Override
	public int hashCode()
	{
		return Objects.hash(type, path);
	}

	@Override
	public String toString()
	{
		return path.toString();
	}
}
