// Plain stand-in for the datalayer engine's builder of full-text-search settings; only what this module calls.
package com.e1c.g5rt.appengine.core.datalayer.common.fts;

import com.google.common.collect.ImmutableList;

import java.util.Collection;
import java.util.List;

public final class FtsSettingsRtMetadataBuilder
{
	record FtsSettings(List<IFtsFieldRtMetadata> fields, boolean hasMultipleFields, boolean hasStructuralFields)
		implements IFtsSettingsRtMetadata
	{
	}

	private List<IFtsFieldRtMetadata> fields = List.of();
	private boolean hasMultipleFields;
	private boolean hasStructuralFields;

	private FtsSettingsRtMetadataBuilder()
	{
	}

	public static FtsSettingsRtMetadataBuilder create()
	{
		return new FtsSettingsRtMetadataBuilder();
	}

	public FtsSettingsRtMetadataBuilder setFields(Collection<? extends IFtsFieldRtMetadata> fields)
	{
		this.fields = ImmutableList.copyOf(fields);
		return this;
	}

	public FtsSettingsRtMetadataBuilder setHasMultipleFields(boolean value)
	{
		this.hasMultipleFields = value;
		return this;
	}

	public FtsSettingsRtMetadataBuilder setHasStructuralFields(boolean value)
	{
		this.hasStructuralFields = value;
		return this;
	}

	public IFtsSettingsRtMetadata build()
	{
		return new FtsSettings(fields, hasMultipleFields, hasStructuralFields);
	}
}
