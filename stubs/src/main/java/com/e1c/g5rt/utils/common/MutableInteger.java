// Stand-in for the platform's mutable int holder; only what this module calls.
package com.e1c.g5rt.utils.common;

public final class MutableInteger
{
	private int value;

	public MutableInteger(int value)
	{
		this.value = value;
	}

	public int getValue()
	{
		return value;
	}

	public int increment()
	{
		return ++value;
	}

	@Override
	public String toString()
	{
		return Integer.toString(value);
	}
}
