// Stand-in for the platform's type of an xBSL module; only what this module calls.
package com.e1c.g5rt.xbsl.api;

/**
 * A type that stands for an xBSL module; it knows the module's name.
 */
public interface IBslModuleType
{
	ModuleName getOwnerName();
}
