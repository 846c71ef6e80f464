// Stand-in for the platform's pair of values; only what this module calls.
package com.e1c.g5rt.utils.common.collections;

import java.util.Objects;

/**
 * Two values, equal when both are equal.
 */
public final class Pair<F, S>
{
	private final F first;
	private final S second;

	public Pair(F first, S second)
	{
		this.first = first;
		this.second = second;
	}

	public F getFirst()
	{
		return first;
	}

	public S getSecond()
	{
		return second;
	}

	@Override
	public boolean equals(Object o)
	{
		return o instanceof Pair && Objects.equals(first, ((Pair<?, ?>)o).first)
			&& Objects.equals(second, ((Pair<?, ?>)o).second);
	}

	@Override
	public int hashCode()
	{
		return Objects.hash(first, second);
	}

	@Override
	public String toString()
	{
		return "(" + first + ", " + second + ")";
	}
}
