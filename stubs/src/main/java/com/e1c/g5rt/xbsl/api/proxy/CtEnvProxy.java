// Stand-in for the platform's adapter of a compile-time environment to the compiler's view; only what this module calls.
package com.e1c.g5rt.xbsl.api.proxy;

import com.e1c.annotations.Nullable;
import com.e1c.g5rt.appengine.core.bsl.compiletime.api.CompileTimeEnvironment;
import com.e1c.g5rt.types.G5TypeSpec;
import com.e1c.g5rt.xbsl.api.ICompileEnvironment;
import com.e1c.g5rt.xbsl.api.ICompileTimeMetaObject;

import java.util.Objects;

/**
 * Passes the compiler's requests on to a compile-time environment; subclasses may override single requests.
 */
public class CtEnvProxy implements ICompileEnvironment
{
	private final CompileTimeEnvironment environment;

	public CtEnvProxy(CompileTimeEnvironment environment)
	{
		this.environment = Objects.requireNonNull(environment);
	}

	@Override
	@Nullable
	public ICompileTimeMetaObject getMetaObject(G5TypeSpec type)
	{
		return environment.getMetaObject(type);
	}
}
