// Stand-in for the platform's xBSL import node; only what this module calls.
package com.e1c.g5rt.xbsl.language.model;

import com.e1c.g5rt.types.utils.Namespace;

import java.util.List;

/**
 * {@code import a::b::c}: makes the namespace a::b::c visible to the module.
 */
public final class ImportDecl extends Node
{
	private final List<String> segments;

	public ImportDecl(int line, List<String> segments)
	{
		super(line);
		this.segments = List.copyOf(segments);
	}

	public List<String> getSegments()
	{
		return segments;
	}

	public Namespace getImportedNamespace()
	{
		return Namespace.create(String.join(Namespace.SEPARATOR, segments));
	}
}
