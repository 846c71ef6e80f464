// Plain stand-in for the host's runtime-metadata store: keeps the records in memory.
package com.e1c.g5rt.appengine.core.host;

import com.e1c.g5rt.appengine.core.mdd.model.id.RtMetadataPath;
import com.e1c.g5rt.appengine.core.mdd.model.rtmetadata.IRtMetadata;
import com.e1c.g5rt.appengine.core.rtmetadata.api.IRtMetadataProvider;
import com.e1c.g5rt.appengine.core.rtmetadata.api.RtMetadataSnapshot;
import com.e1c.g5rt.appengine.core.rtmetadata.api.RtMetadataToWrite;

import java.util.Collections;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * The runtime metadata a host has stored, by path; a generation's result is applied to it.
 */
public final class InMemoryMetadataStore implements IRtMetadataProvider
{
	private final Map<RtMetadataPath, IRtMetadata> records = new TreeMap<>();

	/**
	 * Writes the records of the result and removes those it writes as deleted.
	 */
	public void apply(RtMetadataToWrite result)
	{
		for (RtMetadataToWrite.Data data : result.getData())
		{
			if (data.isDeleted())
			{
				records.remove(data.getPath());
			}
			else
			{
				records.put(data.getPath(), data.getObj());
			}
		}
	}

	public RtMetadataSnapshot snapshot()
	{
		return RtMetadataSnapshot.of(records);
	}

	@Override
	public Set<RtMetadataPath> getAllPaths()
	{
		return Collections.unmodifiableSet(records.keySet());
	}

	@Override
	public <T extends IRtMetadata> T findRtMetadata(RtMetadataPath path, Class<T> type)
	{
		IRtMetadata metadata = records.get(path);
		return type.isInstance(metadata) ? type.cast(metadata) : null;
	}
}
