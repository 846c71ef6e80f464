// Stand-in for the platform's compile-time description of a method parameter; only what this module calls.
package com.e1c.g5rt.xbsl.utils.compiletime;

import com.e1c.g5rt.types.IG5Type;
import com.e1c.g5rt.utils.common.Term;

import java.util.Collection;
import java.util.List;
import java.util.Objects;

/**
 * A parameter: its name in both languages and its types (empty: untyped).
 */
public final class BslMetaParameter
{
	private final Term name;
	private final List<IG5Type> types;

	private BslMetaParameter(Term name, Collection<? extends IG5Type> types)
	{
		this.name = Objects.requireNonNull(name);
		this.types = List.copyOf(types);
	}

	public static BslMetaParameter param(Term name, Collection<? extends IG5Type> types)
	{
		return new BslMetaParameter(name, types);
	}

	public Term getName()
	{
		return name;
	}

	public List<IG5Type> getTypes()
	{
		return types;
	}

	@Override
	public boolean equals(Object o)
	{
		return o instanceof BslMetaParameter && name.equals(((BslMetaParameter)o).name)
			&& types.equals(((BslMetaParameter)o).types);
	}

	@Override
	public int hashCode()
	{
		return Objects.hash(name, types);
	}

	@Override
	public String toString()
	{
		return name + (types.isEmpty() ? "" : ": " + types);
	}
}
