// Stand-in for the platform's type interface; only what this module calls.
package com.e1c.g5rt.types;

import com.e1c.g5rt.types.base.UndefinedG5Type;
import com.e1c.g5rt.utils.common.LangAlias;

import java.util.Collection;

/**
 * A type of the platform's type system: a spec, with type arguments when the spec is generic.
 */
public interface IG5Type
{
	G5TypeSpec getSpec();

	String getSignature(LangAlias lang);

	default G5TypeSet asTypeSet()
	{
		return G5TypeSet.typeSet(this);
	}

	/**
	 * The plain value a new item of the type has (such as "" or 0), or null when it has none.
	 */
	default Object getDefaultValue()
	{
		return null;
	}

	/**
	 * This type seen as the generic base with the given spec (Array of T as ReadableArray of T), or null.
	 */
	default G5GenType getGenericBase(G5GenTypeSpec spec)
	{
		return null;
	}

	/**
	 * A generic type whose type arguments are (partly) unknown.
	 */
	static boolean hasUnknownParams(IG5Type type)
	{
		if (type instanceof G5GenType)
		{
			for (G5TypeSet arg : ((G5GenType)type).getTypeArgs())
			{
				if (arg.isEmpty() || arg.stream().anyMatch(IG5Type::hasUnknownParams))
				{
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Whether a value of any of {@code valueTypes} fits a holder of {@code holderTypes}; an empty (unknown) holder
	 * takes anything.
	 */
	static boolean canHoldValue(Collection<? extends IG5Type> holderTypes, Collection<? extends IG5Type> valueTypes)
	{
		if (holderTypes.isEmpty())
		{
			return true;
		}
		for (IG5Type value : valueTypes)
		{
			boolean held = false;
			for (IG5Type holder : holderTypes)
			{
				if (holder.equals(value) || holder instanceof G5GenType
					&& holder.equals(value.getGenericBase(((G5GenType)holder).getSpec())))
				{
					held = true;
					break;
				}
			}
			if (!held && !(value == UndefinedG5Type.INSTANCE && holderTypes.contains(UndefinedG5Type.INSTANCE)))
			{
				return false;
			}
		}
		return true;
	}
}
