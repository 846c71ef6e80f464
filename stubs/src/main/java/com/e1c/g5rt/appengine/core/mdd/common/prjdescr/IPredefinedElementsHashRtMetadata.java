// Stand-in for the platform's hash of the predefined data; only what this module calls.
package com.e1c.g5rt.appengine.core.mdd.common.prjdescr;

import com.e1c.g5rt.appengine.core.mdd.model.id.RtMetadataPath;
import com.e1c.g5rt.appengine.core.mdd.model.rtmetadata.IRtMetadata;

/**
 * The hash of all predefined-data files, to tell whether any changed.
 */
public interface IPredefinedElementsHashRtMetadata extends IRtMetadata
{
	RtMetadataPath PATH = new RtMetadataPath("Predefined", "Hash");

	String hash();
}
