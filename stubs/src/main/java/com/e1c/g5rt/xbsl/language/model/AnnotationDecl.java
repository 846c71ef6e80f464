// Stand-in for the platform's xBSL annotation node; only what this module calls.
package com.e1c.g5rt.xbsl.language.model;

import com.e1c.annotations.Nullable;

/**
 * An annotation such as {@code @Server}; the compiler binds it to what it denotes (see getAnnotation()).
 */
public final class AnnotationDecl extends Node
{
	private final String name;
	private final String arguments;
	private Object annotation;

	public AnnotationDecl(int line, String name, String arguments)
	{
		super(line);
		this.name = name;
		this.arguments = arguments;
	}

	public String getName()
	{
		return name;
	}

	/** The text between the parentheses, or "" when there are none. */
	public String getArguments()
	{
		return arguments;
	}

	/** The annotation the name was bound to by the compiler (an environment annotation), or null. */
	@Nullable
	public Object getAnnotation()
	{
		return annotation;
	}

	public void setAnnotation(@Nullable Object annotation)
	{
		this.annotation = annotation;
	}

	@Override
	public String toString()
	{
		return "@" + name + (arguments.isEmpty() ? "" : "(" + arguments + ")");
	}
}
