// Stand-in for the platform's stored runtime-metadata item; only what this module calls.
package com.e1c.g5rt.appengine.core.mdd.model.rtmetadata;

import com.e1c.g5rt.appengine.core.mdd.model.id.RtMetadataPath;

import java.util.Objects;

/**
 * A runtime-metadata record together with the path it is stored under.
 */
public final class RtMetadataItem<T extends IRtMetadata>
{
	private final RtMetadataPath path;
	private final T metadata;

	public RtMetadataItem(RtMetadataPath path, T metadata)
	{
		this.path = Objects.requireNonNull(path);
		this.metadata = Objects.requireNonNull(metadata);
	}

	public RtMetadataPath getPath()
	{
		return path;
	}

	public T getMetadata()
	{
		return metadata;
	}

	@Override
	public boolean equals(Object o)
	{
		return o instanceof RtMetadataItem && path.equals(((RtMetadataItem<?>)o).path)
			&& metadata.equals(((RtMetadataItem<?>)o).metadata);
	}

	@Override
	public int hashCode()
	{
		return Objects.hash(path, metadata);
	}

	@Override
	public String toString()
	{
		return path + "=" + metadata;
	}
}
