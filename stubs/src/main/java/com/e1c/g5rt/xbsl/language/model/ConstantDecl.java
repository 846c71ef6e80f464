// Stand-in for the platform's xBSL constant declaration node; only what this module calls.
package com.e1c.g5rt.xbsl.language.model;

import com.e1c.annotations.Nullable;

import java.util.List;

/**
 * {@code const NAME [: Type] = value}; the value is kept as written.
 */
public final class ConstantDecl extends Declaration
{
	private final TypeExpr type;
	private final String value;

	public ConstantDecl(int line, String name, List<AnnotationDecl> annotations, @Nullable TypeExpr type,
		String value)
	{
		super(line, name, annotations);
		this.type = adopt(type);
		this.value = value;
	}

	@Nullable
	public TypeExpr getType()
	{
		return type;
	}

	public String getValue()
	{
		return value;
	}
}
