// Stand-in for the platform's xBSL type reference node; only what this module calls.
package com.e1c.g5rt.xbsl.language.model;

import com.e1c.annotations.Nullable;
import com.e1c.g5rt.types.G5TypeSpec;

/**
 * A reference to one type; the compiler records the type spec it resolved to.
 */
public abstract class TypeRef extends Node
{
	private G5TypeSpec typeSpec;

	protected TypeRef(int line)
	{
		super(line);
	}

	/** The spec the compiler resolved this reference to, or null before compilation or when unknown. */
	@Nullable
	public G5TypeSpec getTypeSpec()
	{
		return typeSpec;
	}

	public void setTypeSpec(@Nullable G5TypeSpec typeSpec)
	{
		this.typeSpec = typeSpec;
	}
}
