// Plain stand-in for the datalayer engine's resolver of a value's type; only what this module calls.
package com.e1c.g5.datalayer.typemirrors.spi;

import com.e1c.annotations.Nullable;
import com.e1c.g5rt.types.IG5Type;

/**
 * Tells the type of a plain value, or null if it has none.
 */
@FunctionalInterface
public interface IValueTypeResolver
{
	@Nullable
	IG5Type findType(@Nullable Object value);
}
