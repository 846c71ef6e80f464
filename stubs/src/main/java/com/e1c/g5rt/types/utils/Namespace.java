// Stand-in for the platform's namespace name; only what this module calls.
package com.e1c.g5rt.types.utils;

import java.util.Arrays;
import java.util.List;

/**
 * A namespace: segments joined by {@code ::}, such as {@code Sales::Orders}. The first segment names the
 * subsystem, the others the packages nested in it.
 */
public final class Namespace implements Comparable<Namespace>
{
	public static final String SEPARATOR = "::";

	private final String value;

	private Namespace(String value)
	{
		if (value.isEmpty() || value.contains("#"))
		{
			throw new IllegalArgumentException("Wrong namespace " + value);
		}
		this.value = value;
	}

	public static Namespace create(String value)
	{
		return new Namespace(value);
	}

	public static Namespace create(List<String> segments)
	{
		return new Namespace(String.join(SEPARATOR, segments));
	}

	public static Namespace getSubsystemNamespace(Namespace namespace)
	{
		List<String> segments = namespace.asStrings();
		return segments.size() == 1 ? namespace : create(segments.get(0));
	}

	public static Namespace getSubsystemNamespace(QName name)
	{
		return getSubsystemNamespace(name.getNamespace());
	}

	public String asString()
	{
		return value;
	}

	public List<String> asStrings()
	{
		return Arrays.asList(value.split(SEPARATOR));
	}

	public boolean isNestedIn(Namespace other)
	{
		return value.equals(other.value) || value.startsWith(other.value + SEPARATOR);
	}

	@Override
	public int compareTo(Namespace o)
	{
		return value.compareTo(o.value);
	}

	@Override
	public boolean equals(Object o)
	{
		return o instanceof Namespace && value.equals(((Namespace)o).value);
	}

	@Override
	public int hashCode()
	{
		return value.hashCode();
	}

	@Override
	public String toString()
	{
		return value;
	}
}
