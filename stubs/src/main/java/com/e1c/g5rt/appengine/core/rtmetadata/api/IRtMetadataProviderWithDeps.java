// Stand-in for the platform's runtime-metadata access that records dependencies; only what this module calls.
package com.e1c.g5rt.appengine.core.rtmetadata.api;

import com.e1c.g5rt.appengine.core.mdd.model.id.RtMetadataId;
import com.e1c.g5rt.appengine.core.mdd.model.id.RtMetadataPath;
import com.e1c.g5rt.appengine.core.mdd.model.rtmetadata.IRtMetadata;

/**
 * Runtime metadata read during generation; each read and each declared dependency is recorded as a dependency
 * of the metadata being generated.
 */
public interface IRtMetadataProviderWithDeps
{
	<T extends IRtMetadata> T getRtMetadata(RtMetadataPath path, Class<T> type);

	default <T extends IRtMetadata> T getRtMetadata(RtMetadataId<T> id)
	{
		return getRtMetadata(id.getPath(), id.getType());
	}

	/**
	 * The metadata being generated depends on the record at the path.
	 */
	void setRtMetadataDependency(RtMetadataPath path);

	/**
	 * The metadata being generated depends on the set of records under the path.
	 */
	void setRtMetadataHierarchyDependency(RtMetadataPath path);
}
