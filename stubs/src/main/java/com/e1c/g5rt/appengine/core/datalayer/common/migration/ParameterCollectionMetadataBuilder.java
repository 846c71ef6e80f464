// Plain stand-in for the datalayer engine's builder of a migration parameter collection; only what this module calls.
package com.e1c.g5rt.appengine.core.datalayer.common.migration;

import com.google.common.collect.ImmutableMap;

import java.util.LinkedHashMap;
import java.util.Map;

public final class ParameterCollectionMetadataBuilder
{
	/**
	 * Named migration parameters, in the order they were added.
	 */
	public record ParameterCollectionMetadata(Map<String, ParameterValueMetadata> parameters)
	{
	}

	private final Map<String, ParameterValueMetadata> parameters = new LinkedHashMap<>();

	private ParameterCollectionMetadataBuilder()
	{
	}

	public static ParameterCollectionMetadataBuilder create()
	{
		return new ParameterCollectionMetadataBuilder();
	}

	public ParameterCollectionMetadataBuilder addParameters(String name, ParameterValueMetadata value)
	{
		parameters.put(name, value);
		return this;
	}

	public ParameterCollectionMetadata build()
	{
		return new ParameterCollectionMetadata(ImmutableMap.copyOf(parameters));
	}
}
