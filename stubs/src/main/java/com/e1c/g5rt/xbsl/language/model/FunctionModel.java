// Stand-in for the platform's xBSL user-mode function model; only what this module calls.
package com.e1c.g5rt.xbsl.language.model;

/**
 * A module-level function as the user-mode image converter reads it (implemented by MethodDecl).
 */
public interface FunctionModel
{
	String getName();

	boolean isForwardDecl();

	/** The runtime implementation, or null when there is none. */
	Object getImplementation();
}
