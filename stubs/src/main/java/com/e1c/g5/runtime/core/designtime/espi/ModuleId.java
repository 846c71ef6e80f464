// Stand-in for the platform's identifier of an xBSL module; only what this module calls.
package com.e1c.g5.runtime.core.designtime.espi;

import com.e1c.g5rt.types.utils.Namespace;

import java.util.Objects;

/**
 * A module identified by its namespace and name.
 */
public final class ModuleId
{
	private final Namespace namespace;
	private final String name;

	public ModuleId(Namespace namespace, String name)
	{
		this.namespace = Objects.requireNonNull(namespace);
		this.name = Objects.requireNonNull(name);
	}

	public String asString()
	{
		return namespace.asString() + Namespace.SEPARATOR + name;
	}

	@Override
	public boolean equals(Object o)
	{
		return o instanceof ModuleId && namespace.equals(((ModuleId)o).namespace) && name.equals(((ModuleId)o).name);
	}

	@Override
	public int hashCode()
	{
		return Objects.hash(namespace, name);
	}

	@Override
	public String toString()
	{
		return asString();
	}
}
