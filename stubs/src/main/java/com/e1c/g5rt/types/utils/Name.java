// Stand-in for the platform's simple name; only what this module calls.
package com.e1c.g5rt.types.utils;

import java.util.Objects;

/**
 * A name without a namespace; {@link QName} adds one.
 */
public class Name implements Comparable<Name>
{
	private final String name;

	public Name(String name)
	{
		this.name = Objects.requireNonNull(name);
	}

	public String getName()
	{
		return name;
	}

	public String getFullName()
	{
		return name;
	}

	/**
	 * A plain name may come from any namespace the context uses.
	 */
	public NameLookup.NsAvailability getNsAvailability()
	{
		return NameLookup.NsAvailability.using();
	}

	@Override
	public int compareTo(Name o)
	{
		return getFullName().compareTo(o.getFullName());
	}

	@Override
	public boolean equals(Object o)
	{
		return o != null && o.getClass() == getClass() && getFullName().equals(((Name)o).getFullName());
	}

	@Override
	public int hashCode()
	{
		return getFullName().hashCode();
	}

	@Override
	public String toString()
	{
		return getFullName();
	}
}
