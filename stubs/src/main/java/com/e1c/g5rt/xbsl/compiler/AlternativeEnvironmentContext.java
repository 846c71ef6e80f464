// Stand-in for the platform's xBSL view of the other environment of a module; only what this module calls.
package com.e1c.g5rt.xbsl.compiler;

import com.e1c.g5rt.types.G5TypeSpec;
import com.e1c.g5rt.types.utils.Name;
import com.e1c.g5rt.xbsl.api.ICompileTimeMetaObject;

import java.util.Collection;
import java.util.List;

/**
 * Lets the compiler look names up in the module's other environment (to tell "unknown" from "not here").
 */
public interface AlternativeEnvironmentContext
{
	Collection<? extends G5TypeSpec> findSpecsByName(Name name);

	ICompileTimeMetaObject findMetaObject(G5TypeSpec spec);

	List<? extends ICompileTimeMetaObject> getGlobalObjects();

	boolean hasSimpleTypeNamed(String name);
}
