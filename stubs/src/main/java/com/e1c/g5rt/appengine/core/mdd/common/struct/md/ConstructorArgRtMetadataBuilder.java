// Stand-in for the platform's builder of a constructor argument's runtime metadata; only what this module calls.
package com.e1c.g5rt.appengine.core.mdd.common.struct.md;

public final class ConstructorArgRtMetadataBuilder
{
	record ConstructorArg(int fieldIndex, boolean useFieldInitAsDefaultValue) implements IConstructorArgRtMetadata
	{
	}

	private int fieldIndex = -1;
	private boolean useFieldInitAsDefaultValue;

	private ConstructorArgRtMetadataBuilder()
	{
	}

	public static ConstructorArgRtMetadataBuilder create()
	{
		return new ConstructorArgRtMetadataBuilder();
	}

	public ConstructorArgRtMetadataBuilder setFieldIndex(int fieldIndex)
	{
		this.fieldIndex = fieldIndex;
		return this;
	}

	public ConstructorArgRtMetadataBuilder setUseFieldInitAsDefaultValue(boolean value)
	{
		this.useFieldInitAsDefaultValue = value;
		return this;
	}

	public IConstructorArgRtMetadata build()
	{
		if (fieldIndex < 0)
		{
			throw new IllegalStateException("fieldIndex is not set");
		}
		return new ConstructorArg(fieldIndex, useFieldInitAsDefaultValue);
	}
}
