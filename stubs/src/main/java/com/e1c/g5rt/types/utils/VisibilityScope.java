// Stand-in for the platform's visibility scope of a project element; only what this module calls.
package com.e1c.g5rt.types.utils;

/**
 * Where an element can be seen from: its own subsystem, its project, or everywhere.
 */
public enum VisibilityScope
{
	SUBSYSTEM, PROJECT, GLOBAL
}
