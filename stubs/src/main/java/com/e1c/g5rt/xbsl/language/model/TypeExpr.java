// Stand-in for the platform's xBSL type expression node; only what this module calls.
package com.e1c.g5rt.xbsl.language.model;

import java.util.List;
import java.util.stream.Collectors;

/**
 * A type written in the source: one or more type references joined by '|'; none when untyped.
 */
public final class TypeExpr extends Node
{
	private final List<TypeRef> typeRefs;

	public TypeExpr(int line, List<TypeRef> typeRefs)
	{
		super(line);
		this.typeRefs = adopt(typeRefs);
	}

	public boolean isUntyped()
	{
		return typeRefs.isEmpty();
	}

	public List<TypeRef> getTypeRefs()
	{
		return typeRefs;
	}

	@Override
	public String toString()
	{
		return typeRefs.stream().map(Object::toString).collect(Collectors.joining("|"));
	}
}
