// Stand-in for the platform's builder of a storable structure field's runtime metadata; only what this module calls.
package com.e1c.g5rt.appengine.core.mdd.common.struct.storable.md;

import com.e1c.g5rt.appengine.core.mdd.common.struct.md.FieldBuilderBase;
import com.e1c.g5rt.types.G5TypeSet;
import com.e1c.g5rt.types.utils.QNames;

import java.util.List;
import java.util.Objects;
import java.util.UUID;

public final class StorableStructureFieldRtMetadataBuilder
	extends FieldBuilderBase<StorableStructureFieldRtMetadataBuilder>
{
	record StorableField(UUID id, QNames names, G5TypeSet types, boolean isReadOnly, boolean isOverride,
		boolean hasInitialValue, List<Object> annotations) implements IStorableStructureFieldRtMetadata
	{
	}

	private UUID id;

	private StorableStructureFieldRtMetadataBuilder()
	{
	}

	public static StorableStructureFieldRtMetadataBuilder create()
	{
		return new StorableStructureFieldRtMetadataBuilder();
	}

	public StorableStructureFieldRtMetadataBuilder setId(UUID id)
	{
		this.id = id;
		return this;
	}

	public IStorableStructureFieldRtMetadata build()
	{
		return new StorableField(Objects.requireNonNull(id, "field id is not set"), requireNames(), typesOrEmpty(),
			readOnly, override, hasInitialValue, annotationList());
	}
}
