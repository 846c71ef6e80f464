// Stand-in for the platform's category of project types (such as CommonModule or Catalog); only what this module calls.
package com.e1c.g5rt.appengine.core.mdd.common.types;

import com.e1c.g5rt.types.utils.QNames;

import java.util.Objects;

/**
 * A category of project types, named in both languages.
 */
public final class TypeCategory implements Comparable<TypeCategory>
{
	private final QNames qNames;

	public TypeCategory(QNames qNames)
	{
		this.qNames = Objects.requireNonNull(qNames);
	}

	public QNames getQNames()
	{
		return qNames;
	}

	@Override
	public int compareTo(TypeCategory o)
	{
		return qNames.compareTo(o.qNames);
	}

	@Override
	public boolean equals(Object o)
	{
		return o instanceof TypeCategory && qNames.equals(((TypeCategory)o).qNames);
	}

	@Override
	public int hashCode()
	{
		return qNames.hashCode();
	}

	@Override
	public String toString()
	{
		return qNames.enName();
	}
}
