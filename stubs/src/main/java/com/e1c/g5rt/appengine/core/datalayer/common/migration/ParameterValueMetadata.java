// Plain stand-in for the datalayer engine's value of a migration parameter; only what this module calls.
package com.e1c.g5rt.appengine.core.datalayer.common.migration;

import com.e1c.annotations.Nullable;

/**
 * A migration parameter: a value, or a marker that only says the parameter is present (value null).
 */
public record ParameterValueMetadata(@Nullable Object value)
{
	private static final ParameterValueMetadata MARKER = new ParameterValueMetadata(null);

	public static ParameterValueMetadata parameterValue(Object value)
	{
		return new ParameterValueMetadata(java.util.Objects.requireNonNull(value));
	}

	public static ParameterValueMetadata marker()
	{
		return MARKER;
	}
}
