// Stand-in for the platform's xBSL generic-type helpers; only what this module calls.
package com.e1c.g5rt.xbsl.engine.runtime;

import com.e1c.g5rt.types.IG5Type;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;

/**
 * Helpers for types as user code sees them.
 */
public final class GenericUtils
{
	private GenericUtils()
	{
	}

	/**
	 * The distinct types of the collection, in their order, without missing entries.
	 */
	public static Collection<IG5Type> typesUser(Collection<? extends IG5Type> types)
	{
		LinkedHashSet<IG5Type> result = new LinkedHashSet<>();
		for (IG5Type type : types)
		{
			if (type != null)
			{
				result.add(type);
			}
		}
		return new ArrayList<>(result);
	}
}
