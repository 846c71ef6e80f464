// Stand-in for the platform's xBSL environment configuration; only what this module calls.
package com.e1c.g5rt.xbsl.compiler;

import com.e1c.g5rt.types.G5TypeSpec;

import java.util.Collection;
import java.util.List;

/**
 * What an environment offers the compiler: its simple (built-in) types.
 */
public final class EnvironmentConfig
{
	private final List<G5TypeSpec> simpleTypes;

	public EnvironmentConfig(Collection<? extends G5TypeSpec> simpleTypes)
	{
		this.simpleTypes = List.copyOf(simpleTypes);
	}

	public List<G5TypeSpec> getSimpleTypes()
	{
		return simpleTypes;
	}
}
