// Stand-in for the platform's lookup of type specs by name; only what this module calls.
package com.e1c.g5rt.types.serv;

import com.e1c.g5rt.types.G5TypeSpec;
import com.e1c.g5rt.types.utils.Name;

import java.util.Collection;

/**
 * Finds the specs a name (plain or qualified) stands for.
 */
@FunctionalInterface
public interface ITypeSpecByNameProvider
{
	Collection<? extends G5TypeSpec> getByName(Name name);

	/**
	 * The first spec of a (usually qualified) name; fails when there is none.
	 */
	default G5TypeSpec getByQName(Name name)
	{
		Collection<? extends G5TypeSpec> specs = getByName(name);
		if (specs.isEmpty() || specs.iterator().next() == null)
		{
			throw new TypeResolveException("Unknown type " + name);
		}
		return specs.iterator().next();
	}
}
