// Plain stand-in for the datalayer engine's paths of structure schemas; only what this module calls.
package com.e1c.g5rt.appengine.core.datalayer.common.schema.struct;

import com.e1c.g5rt.appengine.core.mdd.common.struct.storable.StorableStructure;
import com.e1c.g5rt.appengine.core.mdd.model.id.RtMetadataPath;

/**
 * Where the schema of a storable structure is stored: {@code StructSchema/<unique id>}.
 */
public record StructSchemaPaths(RtMetadataPath path)
{
	public static final String ROOT = "StructSchema";

	public static StructSchemaPaths forStructure(StorableStructure structure)
	{
		return new StructSchemaPaths(new RtMetadataPath(ROOT, structure.getSpec().getUniqueId().toString()));
	}
}
