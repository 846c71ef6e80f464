// Stand-in for the platform's xBSL user-mode argument model; only what this module calls.
package com.e1c.g5rt.xbsl.language.model;

/**
 * An argument of a method model.
 */
public interface ArgumentModel
{
	Object getAction();
}
