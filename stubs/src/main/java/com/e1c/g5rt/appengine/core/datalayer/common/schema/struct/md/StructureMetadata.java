// Plain stand-in for the datalayer engine's description of a stored structure; only what this module calls.
package com.e1c.g5rt.appengine.core.datalayer.common.schema.struct.md;

import com.e1c.annotations.Nullable;
import com.e1c.g5.datalayer.misc.LongName;
import com.e1c.g5rt.appengine.core.mdd.common.struct.storable.StorableStructure;

import java.util.List;

/**
 * A storable structure with its stored fields and, if any, the expiration setting of its records.
 */
public record StructureMetadata(StorableStructure structure, List<FieldMetadata> fields, @Nullable LongName expiration)
{
	public StructureMetadata
	{
		fields = List.copyOf(fields);
	}
}
