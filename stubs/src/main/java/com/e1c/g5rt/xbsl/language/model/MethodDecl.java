// Stand-in for the platform's xBSL method declaration node; only what this module calls.
package com.e1c.g5rt.xbsl.language.model;

import com.e1c.annotations.Nullable;
import com.e1c.g5rt.xbsl.api.IParameterCollection;

import java.util.List;

/**
 * {@code method Name(params)[: ReturnType]} with its body up to the closing {@code ;} line, or a forward
 * declaration (header ending with {@code ;}). The compiler records the resolved signature.
 */
public final class MethodDecl extends Declaration implements FunctionModel
{
	private final List<ParamDecl> params;
	private final TypeExpr returnType;
	private final boolean forwardDecl;
	private final String body;
	private final int endLine;
	private IParameterCollection signature;

	public MethodDecl(int line, String name, List<AnnotationDecl> annotations, List<ParamDecl> params,
		@Nullable TypeExpr returnType, boolean forwardDecl, String body, int endLine)
	{
		super(line, name, annotations);
		this.params = adopt(params);
		this.returnType = adopt(returnType);
		this.forwardDecl = forwardDecl;
		this.body = body;
		this.endLine = endLine;
	}

	public List<ParamDecl> getParams()
	{
		return params;
	}

	public boolean hasReturnType()
	{
		return returnType != null;
	}

	@Nullable
	public TypeExpr getReturnType()
	{
		return returnType;
	}

	@Override
	public boolean isForwardDecl()
	{
		return forwardDecl;
	}

	/** The body's source lines (without the header and the closing line). */
	public String getBody()
	{
		return body;
	}

	/** The signature with resolved types, set by the compiler; null before compilation. */
	@Nullable
	public IParameterCollection getSignature()
	{
		return signature;
	}

	public void setSignature(@Nullable IParameterCollection signature)
	{
		this.signature = signature;
	}

	/** The stand-in has no runtime implementation of a method. */
	@Override
	public Object getImplementation()
	{
		return null;
	}
}
