// Stand-in for the platform's category of project types (such as CommonModule or Catalog); only what this module calls.
package com.e1c.g5rt.appengine.core.mdd.common.types;

import com.e1c.g5rt.appengine.core.rtmetadata.api.EnvironmentKind;
import com.e1c.g5rt.types.G5TypeSpec;
import com.e1c.g5rt.types.utils.QNames;
import com.e1c.g5rt.types.utils.VisibilityScope;

import java.util.Objects;

/**
 * A category of project types, named in both languages, with the environment its modules run in and the
 * visibility of its types. A category is its own type spec; categories are compared by name.
 */
public class TypeCategory implements MetadataType, G5TypeSpec, Comparable<TypeCategory>
{
	private final QNames qNames;
	private final EnvironmentKind environmentKind;
	private final VisibilityScope visibilityScope;

	public TypeCategory(QNames qNames)
	{
		this(qNames, EnvironmentKind.EVERYWHERE, VisibilityScope.SUBSYSTEM);
	}

	public TypeCategory(QNames qNames, EnvironmentKind environmentKind, VisibilityScope visibilityScope)
	{
		this.qNames = Objects.requireNonNull(qNames);
		this.environmentKind = Objects.requireNonNull(environmentKind);
		this.visibilityScope = Objects.requireNonNull(visibilityScope);
	}

	@Override
	public QNames getQNames()
	{
		return qNames;
	}

	public G5TypeSpec getSpec()
	{
		return this;
	}

	/**
	 * The English full name, which no two categories share.
	 */
	public String getUniqueId()
	{
		return qNames.en().getFullName();
	}

	public EnvironmentKind getEnvironmentKind()
	{
		return environmentKind;
	}

	public VisibilityScope getVisibilityScope()
	{
		return visibilityScope;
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
