// Plain stand-in for the datalayer engine's domain of a stored property; only what this module calls.
package com.e1c.g5.datalayer.types;

import com.e1c.g5rt.types.IG5Type;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableSet;

import java.util.Collection;
import java.util.List;
import java.util.Set;

/**
 * The types a stored property may hold, with their storage qualifiers.
 */
public record TypeDomain(Set<IG5Type> types, List<ITypeQualifier> qualifiers)
{
	public static TypeDomain create(Collection<? extends IG5Type> types, Collection<? extends ITypeQualifier> qualifiers)
	{
		return new TypeDomain(ImmutableSet.copyOf(types), ImmutableList.copyOf(qualifiers));
	}
}
