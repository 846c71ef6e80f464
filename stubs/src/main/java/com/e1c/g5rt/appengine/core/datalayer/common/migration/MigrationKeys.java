// Plain stand-in for the datalayer engine's keys of migration parameters; only what this module calls.
package com.e1c.g5rt.appengine.core.datalayer.common.migration;

import com.e1c.g5rt.appengine.core.mdd.model.id.RtMetadataPath;

import java.util.UUID;

/**
 * Where the migration parameters of a stored object are kept: {@code Migration/<unique id>}.
 */
public final class MigrationKeys
{
	public static final String ROOT = "Migration";

	private MigrationKeys()
	{
	}

	public static RtMetadataPath forUniqueId(UUID uniqueId)
	{
		return new RtMetadataPath(ROOT, uniqueId.toString());
	}
}
