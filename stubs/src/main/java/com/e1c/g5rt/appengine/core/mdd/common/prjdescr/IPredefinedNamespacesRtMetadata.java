// Stand-in for the platform's namespaces of the predefined data; only what this module calls.
package com.e1c.g5rt.appengine.core.mdd.common.prjdescr;

import com.e1c.g5rt.appengine.core.mdd.model.id.RtMetadataPath;
import com.e1c.g5rt.appengine.core.mdd.model.rtmetadata.IRtMetadata;
import com.e1c.g5rt.types.utils.NamespaceTerm;

import java.util.Set;

/**
 * The namespaces that hold predefined data.
 */
public interface IPredefinedNamespacesRtMetadata extends IRtMetadata
{
	RtMetadataPath PATH = new RtMetadataPath("Predefined", "Namespaces");

	Set<NamespaceTerm> namespaces();
}
