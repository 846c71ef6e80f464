// Plain stand-in for the datalayer engine's compile-time type context; only what this module calls.
package com.e1c.g5rt.appengine.core.datalayer.xbsl.compiletime;

import com.e1c.g5rt.appengine.core.bsl.compiletime.api.CompileTimeServices;

import java.util.Objects;

/**
 * The types the datalayer sees at compile time: those of the compiler's type store.
 */
public final class DataLayerTypeContext
{
	private final CompileTimeServices.TypeStore typeStore;

	public DataLayerTypeContext(CompileTimeServices.TypeStore typeStore)
	{
		this.typeStore = Objects.requireNonNull(typeStore);
	}
}
