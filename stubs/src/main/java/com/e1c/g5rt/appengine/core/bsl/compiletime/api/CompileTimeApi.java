// Stand-in for the platform's compile-time API (a provider of compile-time environments); only what this module calls.
package com.e1c.g5rt.appengine.core.bsl.compiletime.api;

/**
 * The compile-time API handed to handler checks; it creates compile-time environments.
 */
@FunctionalInterface
public interface CompileTimeApi extends CtEnvironmentProvider
{
	/**
	 * The plain API: a {@link CompileTimeEnvironment} over the services.
	 */
	CompileTimeApi PLAIN = CompileTimeEnvironment::new;
}
