// Stand-in for the platform's type spec (a type's definition, without type arguments); only what this module calls.
package com.e1c.g5rt.types;

import com.e1c.g5rt.types.utils.IQNamed;

import java.util.Collections;
import java.util.List;

/**
 * A type's definition. A non-generic type is usually its own spec.
 */
public interface G5TypeSpec extends IQNamed
{
	/**
	 * The specs this one directly derives from; none by default.
	 */
	default List<? extends G5TypeSpec> getBaseSpecs()
	{
		return Collections.emptyList();
	}

	/**
	 * Whether the spec only serves as a base for others; not by default.
	 */
	default boolean isAbstract()
	{
		return false;
	}

	/**
	 * Whether this spec is {@code spec} or derives from it.
	 */
	default boolean hasBaseWithSpec(G5TypeSpec spec)
	{
		if (equals(spec))
		{
			return true;
		}
		for (G5TypeSpec base : getBaseSpecs())
		{
			if (base.hasBaseWithSpec(spec))
			{
				return true;
			}
		}
		return false;
	}
}
