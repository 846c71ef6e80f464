// Stand-in for the platform's xBSL structure field node; only what this module calls.
package com.e1c.g5rt.xbsl.language.model;

import com.e1c.annotations.Nullable;

import java.util.List;

/**
 * A structure field {@code name: Type [= initial value]}.
 */
public final class FieldDecl extends Declaration implements PropertyModel
{
	private final TypeExpr type;
	private final String initializer;

	public FieldDecl(int line, String name, List<AnnotationDecl> annotations, TypeExpr type,
		@Nullable String initializer)
	{
		super(line, name, annotations);
		this.type = adopt(type);
		this.initializer = initializer;
	}

	public TypeExpr getType()
	{
		return type;
	}

	/** The node diagnostics about the field point at. */
	public Node getSourceNode()
	{
		return this;
	}

	/** The first type of the field's type expression, or null when untyped. */
	@Override
	public TypeRef getTypeRef()
	{
		return type.isUntyped() ? null : type.getTypeRefs().get(0);
	}

	@Override
	@Nullable
	public String getInitializer()
	{
		return initializer;
	}

	@Override
	public Object getAction()
	{
		return null;
	}
}
