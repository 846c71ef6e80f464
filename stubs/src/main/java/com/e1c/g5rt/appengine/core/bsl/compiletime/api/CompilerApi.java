// Stand-in for the platform's compiler API giving the compiled interfaces of modules; only what this module calls.
package com.e1c.g5rt.appengine.core.bsl.compiletime.api;

import com.e1c.annotations.Nullable;
import com.e1c.g5rt.appengine.core.mdd.common.types.TypeCategory;
import com.e1c.g5rt.appengine.core.rtmetadata.api.IEnvironmentType;
import com.e1c.g5rt.xbsl.compiler.moduleinterface.ModuleInterface;

/**
 * Gives the compiled interface of the modules of a type category in an environment.
 */
public interface CompilerApi
{
	/**
	 * The interface of the category's modules in the environment, or null if none is compiled.
	 */
	@Nullable
	ModuleInterface getModuleInterface(TypeCategory owner, IEnvironmentType environment);
}
