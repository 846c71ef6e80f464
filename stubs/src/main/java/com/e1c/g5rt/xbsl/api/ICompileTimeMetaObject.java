// Stand-in for the platform's compile-time description of a type (its methods); only what this module calls.
package com.e1c.g5rt.xbsl.api;

import java.util.Collection;

/**
 * A type as the compiler sees it; here only its methods, which handler names are resolved against.
 */
public interface ICompileTimeMetaObject
{
	Collection<? extends ICompileTimeMetaMethod> getMethods();
}
