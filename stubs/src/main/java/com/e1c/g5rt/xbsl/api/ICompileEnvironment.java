// Stand-in for the platform's xBSL compile environment (meta-objects by type); only what this module calls.
package com.e1c.g5rt.xbsl.api;

import com.e1c.annotations.Nullable;
import com.e1c.g5rt.types.G5TypeSpec;

/**
 * Gives the compiler the meta-object of a type.
 */
public interface ICompileEnvironment
{
	@Nullable
	ICompileTimeMetaObject getMetaObject(G5TypeSpec type);
}
