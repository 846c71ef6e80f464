// Stand-in for the platform's compile-time meta-method of a procedure built from a signature; only what this module calls.
package com.e1c.g5rt.xbsl.utils.compiletime;

import com.e1c.annotations.Nullable;
import com.e1c.g5rt.types.G5TypeSpec;
import com.e1c.g5rt.types.utils.QNames;

import java.util.Collections;
import java.util.List;

/**
 * A method that returns no value.
 */
public final class BslCtMetaProcedure extends BslCtMetaMethod
{
	public BslCtMetaProcedure(@Nullable G5TypeSpec owner, QNames names, List<BslMetaParameter> parameters)
	{
		super(owner, names, parameters, Collections.emptyList());
	}

	@Override
	public boolean hasReturnValue()
	{
		return false;
	}
}
