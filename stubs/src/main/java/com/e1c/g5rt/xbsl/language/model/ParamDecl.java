// Stand-in for the platform's xBSL method parameter node; only what this module calls.
package com.e1c.g5rt.xbsl.language.model;

/**
 * A method parameter {@code name: Type}; the type expression is untyped when no type is written.
 */
public final class ParamDecl extends Node
{
	private final String name;
	private final TypeExpr typeExpr;

	public ParamDecl(int line, String name, TypeExpr typeExpr)
	{
		super(line);
		this.name = name;
		this.typeExpr = adopt(typeExpr);
	}

	public String getName()
	{
		return name;
	}

	public TypeExpr getTypeExpr()
	{
		return typeExpr;
	}
}
