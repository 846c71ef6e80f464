// Stand-in for the platform's provider of compile-time environments; only what this module calls.
package com.e1c.g5rt.appengine.core.bsl.compiletime.api;

import com.e1c.g5rt.appengine.core.rtmetadata.api.IEnvironmentType;

/**
 * Creates the compile-time environment of an environment type over the given services.
 */
@FunctionalInterface
public interface CtEnvironmentProvider
{
	/**
	 * The plain provider: a {@link CompileTimeEnvironment} over the services.
	 */
	CtEnvironmentProvider PLAIN = CompileTimeEnvironment::new;

	CompileTimeEnvironment create(IEnvironmentType environment, CompileTimeServices services);
}
