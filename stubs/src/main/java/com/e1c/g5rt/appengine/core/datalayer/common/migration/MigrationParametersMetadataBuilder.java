// Plain stand-in for the datalayer engine's builder of migration parameters; only what this module calls.
package com.e1c.g5rt.appengine.core.datalayer.common.migration;

import com.e1c.g5rt.appengine.core.datalayer.common.migration.ParameterCollectionMetadataBuilder.ParameterCollectionMetadata;
import com.e1c.g5rt.appengine.core.mdd.model.rtmetadata.IRtMetadata;
import com.google.common.collect.ImmutableMap;

import java.util.LinkedHashMap;
import java.util.Map;

public final class MigrationParametersMetadataBuilder
{
	/**
	 * The migration parameters of a stored object: those of its view and those of each field, by short name.
	 */
	public record MigrationParametersMetadata(ParameterCollectionMetadata viewParameters,
		Map<String, ParameterCollectionMetadata> fieldsParameters) implements IRtMetadata
	{
	}

	private ParameterCollectionMetadata viewParameters = ParameterCollectionMetadataBuilder.create().build();
	private final Map<String, ParameterCollectionMetadata> fieldsParameters = new LinkedHashMap<>();

	private MigrationParametersMetadataBuilder()
	{
	}

	public static MigrationParametersMetadataBuilder create()
	{
		return new MigrationParametersMetadataBuilder();
	}

	public MigrationParametersMetadataBuilder setViewParameters(ParameterCollectionMetadata viewParameters)
	{
		this.viewParameters = viewParameters;
		return this;
	}

	public MigrationParametersMetadataBuilder addFieldsParameters(String field, ParameterCollectionMetadata parameters)
	{
		fieldsParameters.put(field, parameters);
		return this;
	}

	public MigrationParametersMetadata build()
	{
		return new MigrationParametersMetadata(viewParameters, ImmutableMap.copyOf(fieldsParameters));
	}
}
