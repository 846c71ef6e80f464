// Stand-in for the platform's subsystem info metadata; only what this module calls.
package com.e1c.g5rt.appengine.core.mdd.common.subsystems;

import com.e1c.g5rt.appengine.core.mdd.model.id.RtMetadataPath;
import com.e1c.g5rt.appengine.core.mdd.model.rtmetadata.IRtMetadata;
import com.e1c.g5rt.types.utils.Namespace;

import java.util.Objects;
import java.util.Set;

/**
 * A subsystem of the application: its namespace and the namespaces (packages) it depends on, stored under
 * {@link #SUBSYSTEMS_METADATA_ROOT_PATH} by namespace.
 */
public interface ISubsystemInfo extends IRtMetadata
{
	RtMetadataPath SUBSYSTEMS_METADATA_ROOT_PATH = new RtMetadataPath("Subsystems");

	static RtMetadataPath getMetadataPath(Namespace namespace)
	{
		return SUBSYSTEMS_METADATA_ROOT_PATH.createChildPath(namespace.asString());
	}

	static ISubsystemInfo create(Namespace id, Set<Namespace> packages)
	{
		return new SubsystemInfo(id, packages);
	}

	Namespace id();

	Set<Namespace> packages();

	default RtMetadataPath metadataPath()
	{
		return getMetadataPath(id());
	}

	record SubsystemInfo(Namespace id, Set<Namespace> packages) implements ISubsystemInfo
	{
		public SubsystemInfo
		{
			Objects.requireNonNull(id);
			packages = Set.copyOf(packages);
		}
	}
}
