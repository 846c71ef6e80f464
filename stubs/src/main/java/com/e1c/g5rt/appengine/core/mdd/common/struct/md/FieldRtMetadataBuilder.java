// Stand-in for the platform's builder of a structure field's runtime metadata; only what this module calls.
package com.e1c.g5rt.appengine.core.mdd.common.struct.md;

import com.e1c.g5rt.types.G5TypeSet;
import com.e1c.g5rt.types.utils.QNames;

import java.util.List;

public final class FieldRtMetadataBuilder extends FieldBuilderBase<FieldRtMetadataBuilder>
{
	record Field(QNames names, G5TypeSet types, boolean isReadOnly, boolean isOverride, boolean hasInitialValue,
		List<Object> annotations) implements IFieldRtMetadata
	{
	}

	private FieldRtMetadataBuilder()
	{
	}

	public static FieldRtMetadataBuilder create()
	{
		return new FieldRtMetadataBuilder();
	}

	public IFieldRtMetadata build()
	{
		return new Field(requireNames(), typesOrEmpty(), readOnly, override, hasInitialValue, annotationList());
	}
}
