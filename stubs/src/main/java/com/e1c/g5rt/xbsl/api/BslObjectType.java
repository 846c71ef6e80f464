// Stand-in for the platform's kinds of object types declared in xBSL; only what this module calls.
package com.e1c.g5rt.xbsl.api;

/**
 * The kind of an object type in a module image.
 */
public enum BslObjectType
{
	STRUCTURE,
	OBJECT
}
