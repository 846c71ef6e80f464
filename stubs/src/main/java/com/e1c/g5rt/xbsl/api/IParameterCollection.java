// Stand-in for the platform's xBSL parameter list of a method signature; only what this module calls.
package com.e1c.g5rt.xbsl.api;

import com.e1c.g5rt.types.IG5Type;

import java.util.Collection;
import java.util.HashSet;

/**
 * The parameters and result of a method signature. An empty type collection means "untyped".
 */
public interface IParameterCollection
{
	int getParametersCount();

	Collection<IG5Type> getParameterTypes(int index);

	Collection<IG5Type> getReturnTypes();

	/**
	 * Whether both signatures take the same number of parameters with the same types; an untyped parameter
	 * on either side matches any type.
	 */
	default boolean hasSameParamsSignature(IParameterCollection other)
	{
		if (getParametersCount() != other.getParametersCount())
		{
			return false;
		}
		for (int i = 0; i < getParametersCount(); i++)
		{
			Collection<IG5Type> mine = getParameterTypes(i);
			Collection<IG5Type> theirs = other.getParameterTypes(i);
			if (!mine.isEmpty() && !theirs.isEmpty() && !new HashSet<>(mine).equals(new HashSet<>(theirs)))
			{
				return false;
			}
		}
		return true;
	}
}
