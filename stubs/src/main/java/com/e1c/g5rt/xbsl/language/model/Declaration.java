// Stand-in for the platform's xBSL declaration node; only what this module calls.
package com.e1c.g5rt.xbsl.language.model;

import java.util.List;
import java.util.stream.Collectors;

/**
 * A named declaration (method, structure, field, constant) with the annotations written before it.
 */
public abstract class Declaration extends Node
{
	private final String name;
	private final List<AnnotationDecl> annotations;

	protected Declaration(int line, String name, List<AnnotationDecl> annotations)
	{
		super(line);
		this.name = name;
		this.annotations = adopt(annotations);
	}

	public String getName()
	{
		return name;
	}

	public List<AnnotationDecl> getAnnotations()
	{
		return annotations;
	}

	/** The names of the annotations (the declaration's modifiers), in source order. */
	public List<String> getModifiers()
	{
		return annotations.stream().map(AnnotationDecl::getName).collect(Collectors.toUnmodifiableList());
	}
}
