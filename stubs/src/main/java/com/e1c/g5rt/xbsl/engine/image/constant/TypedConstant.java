// Stand-in for the platform's xBSL constant that carries its type; only what this module calls.
package com.e1c.g5rt.xbsl.engine.image.constant;

import com.e1c.g5rt.types.IG5Type;

import java.util.Objects;

/**
 * A constant value of a module image together with its type.
 */
public final class TypedConstant
{
	public final IG5Type type;
	public final Object value;

	public TypedConstant(IG5Type type, Object value)
	{
		this.type = Objects.requireNonNull(type);
		this.value = value;
	}

	@Override
	public boolean equals(Object o)
	{
		return o instanceof TypedConstant && type.equals(((TypedConstant)o).type)
			&& Objects.equals(value, ((TypedConstant)o).value);
	}

	@Override
	public int hashCode()
	{
		return Objects.hash(type, value);
	}

	@Override
	public String toString()
	{
		return value + " as " + type;
	}
}
