// Stand-in for the platform's environment helpers; only what this module calls.
package com.e1c.g5rt.appengine.core.mdd.common.environments;

import com.e1c.g5rt.appengine.core.rtmetadata.api.EnvironmentKind;
import com.e1c.g5rt.appengine.core.rtmetadata.api.IEnvironmentType;

/**
 * Questions about environments.
 */
public final class Environments
{
	public static final IEnvironmentType COMMON = StandardEnvironments.COMMON;

	private Environments()
	{
	}

	/**
	 * The class of environments an element of the kind runs in.
	 */
	public static Class<? extends IEnvironmentType> of(EnvironmentKind kind)
	{
		return EnvironmentClasses.toEnvironmentClass(kind);
	}

	public static boolean isCommon(IEnvironmentType env)
	{
		return env == COMMON;
	}

	/**
	 * Whether the environment is compiled in addition to the primary ones (common and server): a client one.
	 */
	public static boolean isSecondary(IEnvironmentType env)
	{
		return env instanceof EnvironmentClasses.ClientEnvironment;
	}
}
