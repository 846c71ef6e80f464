// Stand-in for the platform's predefined-element metadata; only what this module calls.
package com.e1c.g5rt.appengine.core.mdd.common.prjdescr;

import com.e1c.g5rt.appengine.core.mdd.model.id.RtMetadataPath;
import com.e1c.g5rt.appengine.core.mdd.model.rtmetadata.IRtMetadata;

/**
 * A file of predefined data: its source path and content, stored under {@link #PATH} by file name.
 */
public interface IPredefinedElementRtMetadata extends IRtMetadata
{
	RtMetadataPath PATH = new RtMetadataPath("Predefined", "Elements");

	String srcPath();

	String content();
}
