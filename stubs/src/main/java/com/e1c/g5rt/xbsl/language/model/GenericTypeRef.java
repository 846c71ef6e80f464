// Stand-in for the platform's xBSL generic type reference node; only what this module calls.
package com.e1c.g5rt.xbsl.language.model;

import java.util.List;
import java.util.stream.Collectors;

/**
 * A generic type with its arguments, such as {@code Array<String>}.
 */
public final class GenericTypeRef extends TypeRef
{
	private final NamedTypeRef baseType;
	private final List<TypeExpr> typeArgs;

	public GenericTypeRef(int line, NamedTypeRef baseType, List<TypeExpr> typeArgs)
	{
		super(line);
		this.baseType = adopt(baseType);
		this.typeArgs = adopt(typeArgs);
	}

	public NamedTypeRef getBaseType()
	{
		return baseType;
	}

	public List<TypeExpr> getTypeArgs()
	{
		return typeArgs;
	}

	@Override
	public String toString()
	{
		return baseType + typeArgs.stream().map(Object::toString).collect(Collectors.joining(", ", "<", ">"));
	}
}
