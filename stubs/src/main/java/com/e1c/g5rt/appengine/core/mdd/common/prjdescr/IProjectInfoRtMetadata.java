// Stand-in for the platform's project info metadata; only what this module calls.
package com.e1c.g5rt.appengine.core.mdd.common.prjdescr;

import com.e1c.g5rt.appengine.core.mdd.model.id.RtMetadataId;
import com.e1c.g5rt.appengine.core.mdd.model.id.RtMetadataPath;
import com.e1c.g5rt.appengine.core.mdd.model.rtmetadata.IRtMetadata;
import com.e1c.g5rt.types.vals.G5Version;

import java.util.UUID;

/**
 * The application's identity and versions, from the project descriptor (built by
 * {@link ProjectInfoRtMetadataBuilder}).
 */
public interface IProjectInfoRtMetadata extends IRtMetadata
{
	RtMetadataPath PATH = new RtMetadataPath("ProjectInfo");

	RtMetadataId<IProjectInfoRtMetadata> PATH_WITH_TYPE = new RtMetadataId<>(IProjectInfoRtMetadata.class, PATH);

	UUID id();

	G5Version version();

	/**
	 * The minimal version the stored application may be updated from, {@code null} when not given.
	 */
	G5Version minVersion();
}
