// Stand-in for the platform's builder of a structure field's extended runtime metadata; only what this module calls.
package com.e1c.g5rt.appengine.core.mdd.common.struct.md;

import com.e1c.annotations.Nullable;
import com.e1c.g5rt.appengine.core.mdd.common.facets.IValueFacetRtMetadata;
import com.e1c.g5rt.appengine.core.mdd.common.value.Value;
import com.e1c.g5rt.types.G5TypeSet;
import com.e1c.g5rt.types.utils.QNames;

import java.util.List;

public final class FieldExRtMetadataBuilder extends FieldBuilderBase<FieldExRtMetadataBuilder>
{
	record FieldEx(QNames names, G5TypeSet types, boolean isReadOnly, boolean isOverride, boolean hasInitialValue,
		List<Object> annotations, @Nullable Value initValue, List<IValueFacetRtMetadata> primaryFacets)
		implements IFieldExRtMetadata
	{
	}

	private @Nullable Value initValue;

	private FieldExRtMetadataBuilder()
	{
	}

	public static FieldExRtMetadataBuilder create()
	{
		return new FieldExRtMetadataBuilder();
	}

	public FieldExRtMetadataBuilder setInitValue(@Nullable Value initValue)
	{
		this.initValue = initValue;
		return this;
	}

	public @Nullable Value initValue()
	{
		return initValue;
	}

	public IFieldExRtMetadata build()
	{
		return new FieldEx(requireNames(), typesOrEmpty(), readOnly, override, hasInitialValue, annotationList(),
			initValue, List.of());
	}
}
