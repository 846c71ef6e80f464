// Stand-in for the platform's snapshot of stored runtime metadata; only what this module calls.
package com.e1c.g5rt.appengine.core.rtmetadata.api;

import com.e1c.g5rt.appengine.core.mdd.model.id.RtMetadataPath;
import com.e1c.g5rt.appengine.core.mdd.model.rtmetadata.IRtMetadata;
import com.google.common.collect.ImmutableSortedMap;

import java.util.Map;
import java.util.Set;

/**
 * An unchangeable copy of stored runtime metadata, by path.
 */
public final class RtMetadataSnapshot implements IRtMetadataProvider
{
	private final ImmutableSortedMap<RtMetadataPath, IRtMetadata> records;

	private RtMetadataSnapshot(Map<RtMetadataPath, ? extends IRtMetadata> records)
	{
		this.records = ImmutableSortedMap.copyOf(records);
	}

	public static RtMetadataSnapshot of(Map<RtMetadataPath, ? extends IRtMetadata> records)
	{
		return new RtMetadataSnapshot(records);
	}

	@Override
	public Set<RtMetadataPath> getAllPaths()
	{
		return records.keySet();
	}

	@Override
	public <T extends IRtMetadata> T findRtMetadata(RtMetadataPath path, Class<T> type)
	{
		IRtMetadata metadata = records.get(path);
		return type.isInstance(metadata) ? type.cast(metadata) : null;
	}

	@Override
	public boolean equals(Object o)
	{
		return o instanceof RtMetadataSnapshot && records.equals(((RtMetadataSnapshot)o).records);
	}

	@Override
	public int hashCode()
	{
		return records.hashCode();
	}

	@Override
	public String toString()
	{
		return records.keySet().toString();
	}
}
