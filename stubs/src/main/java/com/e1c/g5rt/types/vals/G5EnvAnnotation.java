// Stand-in for the platform's environment annotation of xBSL declarations (such as &Server); only what this module calls.
package com.e1c.g5rt.types.vals;

import com.e1c.g5rt.utils.common.Term;

import java.util.Objects;

/**
 * An annotation that ties a declaration to an environment, named in both languages. Each is a constant compared
 * by identity.
 */
public final class G5EnvAnnotation
{
	private final Term name;

	public G5EnvAnnotation(Term name)
	{
		this.name = Objects.requireNonNull(name);
	}

	public Term getName()
	{
		return name;
	}

	@Override
	public String toString()
	{
		return name.toString();
	}
}
