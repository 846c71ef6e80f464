// Stand-in for the platform's execution environment; only what this module calls.
package com.e1c.g5rt.appengine.core.rtmetadata.api;

import com.e1c.g5rt.utils.common.Term;

/**
 * An execution environment that modules are compiled for (see mdd.common.environments for the standard ones).
 */
public interface IEnvironmentType
{
	/**
	 * A short identifier of the environment, usable in keys and paths.
	 */
	String id();

	Term getName();
}
