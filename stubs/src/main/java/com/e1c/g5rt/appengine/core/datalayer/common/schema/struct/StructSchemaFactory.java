// Plain stand-in for the datalayer engine's factory of structure schemas; only what this module calls.
package com.e1c.g5rt.appengine.core.datalayer.common.schema.struct;

import com.e1c.annotations.Nullable;
import com.e1c.g5.datalayer.misc.LongName;
import com.e1c.g5rt.appengine.core.datalayer.common.schema.struct.md.FieldMetadata;
import com.e1c.g5rt.appengine.core.datalayer.common.schema.struct.md.StructureMetadata;
import com.e1c.g5rt.appengine.core.mdd.model.rtmetadata.IRtMetadata;
import com.e1c.g5rt.types.utils.QNames;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

/**
 * Turns a structure description into the schema the datalayer stores: keyed by the structure's id, with
 * fields whose short names must be unique.
 */
public final class StructSchemaFactory
{
	/**
	 * The stored schema of one structure.
	 */
	public record StructureSchema(UUID id, QNames names, List<FieldMetadata> fields, @Nullable LongName expiration)
		implements IRtMetadata
	{
	}

	private StructSchemaFactory()
	{
	}

	public static StructureSchema create(StructureMetadata structure)
	{
		Set<String> names = new HashSet<>();
		for (FieldMetadata field : structure.fields())
		{
			if (!names.add(field.enName()))
			{
				throw new IllegalArgumentException("Duplicate stored field " + field.enName() + " in "
					+ structure.structure().getSpec().getQNames());
			}
		}
		return new StructureSchema(structure.structure().getSpec().getUniqueId(),
			structure.structure().getSpec().getQNames(), structure.fields(), structure.expiration());
	}
}
