// Stand-in for the platform's builder of a storable structure field's extended runtime metadata; what plug-ins call.
package com.e1c.g5rt.appengine.core.mdd.common.struct.storable.md;

import com.e1c.annotations.Nullable;
import com.e1c.g5rt.appengine.core.mdd.common.facets.IValueFacetRtMetadata;
import com.e1c.g5rt.appengine.core.mdd.common.struct.md.FieldBuilderBase;
import com.e1c.g5rt.appengine.core.mdd.common.value.Value;
import com.e1c.g5rt.types.G5TypeSet;
import com.e1c.g5rt.types.utils.QNames;

import java.util.Collection;
import java.util.List;
import java.util.Objects;
import java.util.UUID;

public final class StorableStructureFieldExRtMetadataBuilder
	extends FieldBuilderBase<StorableStructureFieldExRtMetadataBuilder>
{
	record StorableFieldEx(UUID id, QNames names, G5TypeSet types, boolean isReadOnly, boolean isOverride,
		boolean hasInitialValue, List<Object> annotations, @Nullable Value initValue,
		List<IValueFacetRtMetadata> primaryFacets) implements IStorableStructureFieldExRtMetadata
	{
	}

	private UUID id;
	private @Nullable Value initValue;
	private List<IValueFacetRtMetadata> primaryFacets = List.of();

	private StorableStructureFieldExRtMetadataBuilder()
	{
	}

	public static StorableStructureFieldExRtMetadataBuilder create()
	{
		return new StorableStructureFieldExRtMetadataBuilder();
	}

	public StorableStructureFieldExRtMetadataBuilder setId(UUID id)
	{
		this.id = id;
		return this;
	}

	public StorableStructureFieldExRtMetadataBuilder setInitValue(@Nullable Value initValue)
	{
		this.initValue = initValue;
		return this;
	}

	public StorableStructureFieldExRtMetadataBuilder setPrimaryFacets(Collection<IValueFacetRtMetadata> facets)
	{
		this.primaryFacets = List.copyOf(facets);
		return this;
	}

	public IStorableStructureFieldExRtMetadata build()
	{
		return new StorableFieldEx(Objects.requireNonNull(id, "field id is not set"), requireNames(), typesOrEmpty(),
			readOnly, override, hasInitialValue, annotationList(), initValue, primaryFacets);
	}
}
