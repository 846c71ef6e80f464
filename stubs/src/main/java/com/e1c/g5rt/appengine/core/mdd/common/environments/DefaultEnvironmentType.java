// Stand-in for the platform's environment assumed when none is given; only what this module calls.
package com.e1c.g5rt.appengine.core.mdd.common.environments;

import com.e1c.g5rt.utils.common.Term;

import javax.inject.Inject;

/**
 * The environment a type lookup restricted to environments uses when its provider names none: any environment.
 */
public final class DefaultEnvironmentType implements AnyEnvironment
{
	@Inject
	public DefaultEnvironmentType()
	{
	}

	@Override
	public String id()
	{
		return "Default";
	}

	@Override
	public Term getName()
	{
		return Term.term("Default", "По умолчанию");
	}

	@Override
	public boolean equals(Object o)
	{
		return o instanceof DefaultEnvironmentType;
	}

	@Override
	public int hashCode()
	{
		return DefaultEnvironmentType.class.hashCode();
	}

	@Override
	public String toString()
	{
		return id();
	}
}
