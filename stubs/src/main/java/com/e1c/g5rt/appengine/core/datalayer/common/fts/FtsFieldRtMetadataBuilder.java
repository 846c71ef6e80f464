// Plain stand-in for the datalayer engine's builder of a field's full-text-search settings; only what this module calls.
package com.e1c.g5rt.appengine.core.datalayer.common.fts;

import com.e1c.g5rt.types.utils.QNames;

import java.util.Objects;

public final class FtsFieldRtMetadataBuilder
{
	record FtsField(QNames fieldNames, boolean isMultiple, boolean hasStructuralType) implements IFtsFieldRtMetadata
	{
	}

	private QNames fieldNames;
	private boolean multiple;
	private boolean hasStructuralType;

	private FtsFieldRtMetadataBuilder()
	{
	}

	public static FtsFieldRtMetadataBuilder create()
	{
		return new FtsFieldRtMetadataBuilder();
	}

	public FtsFieldRtMetadataBuilder setFieldNames(QNames fieldNames)
	{
		this.fieldNames = fieldNames;
		return this;
	}

	public FtsFieldRtMetadataBuilder setMultiple(boolean multiple)
	{
		this.multiple = multiple;
		return this;
	}

	public FtsFieldRtMetadataBuilder setHasStructuralType(boolean hasStructuralType)
	{
		this.hasStructuralType = hasStructuralType;
		return this;
	}

	public IFtsFieldRtMetadata build()
	{
		return new FtsField(Objects.requireNonNull(fieldNames, "fieldNames"), multiple, hasStructuralType);
	}
}
