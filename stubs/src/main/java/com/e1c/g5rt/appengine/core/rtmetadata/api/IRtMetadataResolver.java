// Stand-in for the platform's runtime-metadata resolver over snapshots; only what this module calls.
package com.e1c.g5rt.appengine.core.rtmetadata.api;

import com.e1c.g5rt.appengine.core.mdd.model.id.RtMetadataPath;
import com.e1c.g5rt.appengine.core.mdd.model.rtmetadata.IRtMetadata;
import com.e1c.g5rt.appengine.core.mdd.model.rtmetadata.RtMetadataItem;

import java.util.Collection;

/**
 * Reads runtime metadata from a snapshot.
 */
public interface IRtMetadataResolver
{
	default <T extends IRtMetadata> Collection<RtMetadataItem<T>> getChildObjects(RtMetadataPath path, Class<T> type,
		RtMetadataSnapshot snapshot)
	{
		return snapshot.getChildObjects(path, type);
	}
}
