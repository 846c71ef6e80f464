// Stand-in for the platform's classes of execution environments; only what this module calls.
package com.e1c.g5rt.appengine.core.mdd.common.environments;

import com.e1c.g5rt.appengine.core.rtmetadata.api.EnvironmentKind;
import com.e1c.g5rt.appengine.core.rtmetadata.api.IEnvironmentType;

/**
 * The class of environments an element of a given kind runs in: an environment belongs to it when it is an
 * instance of the class.
 */
public final class EnvironmentClasses
{
	/**
	 * An environment on the client side.
	 */
	public interface ClientEnvironment extends IEnvironmentType
	{
	}

	/**
	 * An environment on the server side.
	 */
	public interface ServerEnvironment extends IEnvironmentType
	{
	}

	private EnvironmentClasses()
	{
	}

	public static Class<? extends IEnvironmentType> toEnvironmentClass(EnvironmentKind kind)
	{
		switch (kind)
		{
		case CLIENT:
			return ClientEnvironment.class;
		case SERVER:
			return ServerEnvironment.class;
		default:
			return AnyEnvironment.class;
		}
	}
}
