// Stand-in for the platform's xBSL named type reference node; only what this module calls.
package com.e1c.g5rt.xbsl.language.model;

import com.e1c.g5rt.types.utils.Name;
import com.e1c.g5rt.types.utils.NamespaceUtils;

/**
 * A type named in the source, simple ({@code String}) or qualified ({@code e1c::demo::Order}).
 */
public final class NamedTypeRef extends TypeRef
{
	private final String text;

	public NamedTypeRef(int line, String text)
	{
		super(line);
		this.text = text;
	}

	/** The name as written: a QName when qualified, otherwise a plain Name. */
	public Name getQName()
	{
		return NamespaceUtils.parseFullName(text);
	}

	@Override
	public String toString()
	{
		return text;
	}
}
