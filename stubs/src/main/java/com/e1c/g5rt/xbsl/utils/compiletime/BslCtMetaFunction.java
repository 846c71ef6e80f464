// Stand-in for the platform's compile-time meta-method of a function built from a signature; only what this module calls.
package com.e1c.g5rt.xbsl.utils.compiletime;

import com.e1c.annotations.Nullable;
import com.e1c.g5rt.types.G5TypeSpec;
import com.e1c.g5rt.types.IG5Type;
import com.e1c.g5rt.types.utils.QNames;

import java.util.Collection;
import java.util.List;

/**
 * A method that returns a value of the given types.
 */
public final class BslCtMetaFunction extends BslCtMetaMethod
{
	public BslCtMetaFunction(@Nullable G5TypeSpec owner, QNames names, Collection<? extends IG5Type> returnTypes,
		List<BslMetaParameter> parameters)
	{
		super(owner, names, parameters, returnTypes);
	}

	@Override
	public boolean hasReturnValue()
	{
		return true;
	}
}
