// Stand-in for the platform's resolver of the environments xBSL code runs in; only what this module calls.
package com.e1c.g5rt.appengine.core.bsl.compiletime.environment;

import com.e1c.g5rt.appengine.core.mdd.common.environments.Environments;
import com.e1c.g5rt.appengine.core.mdd.common.types.TypeCategory;
import com.e1c.g5rt.appengine.core.rtmetadata.api.EnvironmentKind;
import com.e1c.g5rt.appengine.core.rtmetadata.api.IEnvironmentType;

import java.util.EnumSet;
import java.util.Set;

/**
 * Where the code of a type category's module runs when compiled for an environment.
 */
public final class EnvironmentResolver
{
	private EnvironmentResolver()
	{
	}

	/**
	 * The kinds of environment the module's code may run in: the owner's own kind (both sides for an owner
	 * that runs everywhere), plus the server when backend methods of a client owner count.
	 */
	public static Set<EnvironmentKind> collectEnvironments(TypeCategory owner, IEnvironmentType environment,
		boolean withBackend)
	{
		EnvironmentKind kind = owner.getEnvironmentKind();
		Set<EnvironmentKind> result = EnumSet.noneOf(EnvironmentKind.class);
		if (kind == EnvironmentKind.EVERYWHERE)
		{
			result.add(EnvironmentKind.CLIENT);
			result.add(EnvironmentKind.SERVER);
		}
		else
		{
			result.add(kind);
		}
		if (withBackend && kind == EnvironmentKind.CLIENT)
		{
			result.add(EnvironmentKind.SERVER);
		}
		return result;
	}

	/**
	 * Whether code compiled for the environment runs at the backend: a server owner, or a server environment.
	 */
	public static boolean isBackend(TypeCategory owner, IEnvironmentType environment)
	{
		return owner.getEnvironmentKind() == EnvironmentKind.SERVER
			|| Environments.of(EnvironmentKind.SERVER).isInstance(environment);
	}
}
