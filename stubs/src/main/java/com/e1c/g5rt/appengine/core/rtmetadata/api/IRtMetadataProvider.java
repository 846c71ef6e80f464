// Stand-in for the platform's read access to stored runtime metadata; only what this module calls.
package com.e1c.g5rt.appengine.core.rtmetadata.api;

import com.e1c.g5rt.appengine.core.mdd.model.id.RtMetadataId;
import com.e1c.g5rt.appengine.core.mdd.model.id.RtMetadataPath;
import com.e1c.g5rt.appengine.core.mdd.model.rtmetadata.IRtMetadata;
import com.e1c.g5rt.appengine.core.mdd.model.rtmetadata.RtMetadataItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

/**
 * Stored runtime metadata, read by path. An implementation gives the paths and the record at a path; the
 * lookups of children and subtrees are derived from these (in path order).
 */
public interface IRtMetadataProvider
{
	Set<RtMetadataPath> getAllPaths();

	/**
	 * The record at the path, or {@code null} when there is none or it is not of the given type.
	 */
	<T extends IRtMetadata> T findRtMetadata(RtMetadataPath path, Class<T> type);

	default <T extends IRtMetadata> T findRtMetadata(RtMetadataId<T> id)
	{
		return findRtMetadata(id.getPath(), id.getType());
	}

	/**
	 * The records of the given type stored right under the path.
	 */
	default <T extends IRtMetadata> List<RtMetadataItem<T>> getChildObjects(RtMetadataPath path, Class<T> type)
	{
		return collect(path, type, false);
	}

	/**
	 * The records of the given type stored anywhere under the path.
	 */
	default <T extends IRtMetadata> List<RtMetadataItem<T>> getObjectsTree(RtMetadataPath path, Class<T> type)
	{
		return collect(path, type, true);
	}

	private <T extends IRtMetadata> List<RtMetadataItem<T>> collect(RtMetadataPath root, Class<T> type,
		boolean deep)
	{
		List<RtMetadataItem<T>> result = new ArrayList<>();
		for (RtMetadataPath path : new TreeSet<>(getAllPaths()))
		{
			if (deep ? path.isChildOf(root) : root.equals(path.getParent()))
			{
				T metadata = findRtMetadata(path, type);
				if (metadata != null)
				{
					result.add(new RtMetadataItem<>(path, metadata));
				}
			}
		}
		return result;
	}
}
