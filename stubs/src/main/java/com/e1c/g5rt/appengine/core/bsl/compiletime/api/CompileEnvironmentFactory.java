// Stand-in for the platform's factory of xBSL environment configurations; only what this module calls.
package com.e1c.g5rt.appengine.core.bsl.compiletime.api;

import com.e1c.g5rt.appengine.core.rtmetadata.api.IEnvironmentType;
import com.e1c.g5rt.types.G5TypeSpec;
import com.e1c.g5rt.xbsl.compiler.EnvironmentConfig;

import java.util.Collection;
import java.util.List;

/**
 * Creates what an environment offers the compiler.
 */
@FunctionalInterface
public interface CompileEnvironmentFactory
{
	EnvironmentConfig create(CompileTimeServices services, IEnvironmentType environment);

	/**
	 * A plain factory: every environment offers the given simple types.
	 */
	static CompileEnvironmentFactory withSimpleTypes(Collection<? extends G5TypeSpec> simpleTypes)
	{
		List<G5TypeSpec> types = List.copyOf(simpleTypes);
		return (services, environment) -> new EnvironmentConfig(types);
	}
}
