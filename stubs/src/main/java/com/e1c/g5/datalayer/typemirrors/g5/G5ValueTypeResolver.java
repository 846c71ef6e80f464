// Plain stand-in for the datalayer engine's resolver of a plain value's platform type; only what this module calls.
package com.e1c.g5.datalayer.typemirrors.g5;

import com.e1c.annotations.Nullable;
import com.e1c.g5.datalayer.typemirrors.spi.IValueTypeResolver;
import com.e1c.g5rt.types.G5Types;
import com.e1c.g5rt.types.IG5Type;

/**
 * Tells the platform type of a plain Java value (string, number, boolean...) through the type system.
 */
public final class G5ValueTypeResolver implements IValueTypeResolver
{
	public static final G5ValueTypeResolver INSTANCE = new G5ValueTypeResolver();

	private G5ValueTypeResolver()
	{
	}

	@Override
	public @Nullable IG5Type findType(@Nullable Object value)
	{
		return G5Types.tryGetTypeFromObject(value);
	}
}
