// Stand-in for the platform's access to project resources; only what this module calls.
package com.e1c.g5rt.appengine.core.prjresources;

/**
 * The resources of the project being generated. This module only passes it on to the compiler.
 */
public interface ProjectResources
{
}
