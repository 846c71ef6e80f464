// Stand-in for the platform's category of project types (such as CommonModule or Catalog); only what this module calls.
package com.e1c.g5rt.appengine.core.mdd.common.types;

import com.e1c.g5rt.appengine.core.rtmetadata.api.EnvironmentKind;
import com.e1c.g5rt.types.G5SimpleType;
import com.e1c.g5rt.types.G5TypeSpec;
import com.e1c.g5rt.types.IG5Type;
import com.e1c.g5rt.types.utils.QName;
import com.e1c.g5rt.types.utils.QNames;
import com.e1c.g5rt.types.utils.VisibilityScope;
import com.e1c.g5rt.utils.common.LangAlias;

import java.util.Objects;

/**
 * A category of project types, named in both languages, with the environment its modules run in and the
 * visibility of its types. A category is a type that is its own spec; categories are compared by name.
 */
public class TypeCategory implements MetadataType, ModelTypeSpec, G5TypeSpec, IG5Type, Comparable<TypeCategory>
{
	/**
	 * The class of the type categories as model types.
	 */
	public static final TypeClass<TypeCategory> TYPE_CLASS = new TypeClass<>("TypeCategory");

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

	@Override
	public G5TypeSpec getSpec()
	{
		return this;
	}

	@Override
	public String getSignature(LangAlias lang)
	{
		return G5SimpleType.nameSignature(qNames, lang);
	}

	/**
	 * The English full name, which no two categories share.
	 */
	public String getUniqueId()
	{
		return qNames.en().getFullName();
	}

	@Override
	public TypeClass<?> getTypeClass()
	{
		return TYPE_CLASS;
	}

	/**
	 * A category is declared by the element of the same name.
	 */
	@Override
	public QName getOwner()
	{
		return qNames.en();
	}

	@Override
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
