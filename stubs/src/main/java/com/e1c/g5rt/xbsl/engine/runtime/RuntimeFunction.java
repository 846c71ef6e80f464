// Stand-in for the platform's xBSL runtime function implementation; only what this module calls.
package com.e1c.g5rt.xbsl.engine.runtime;

/**
 * A function the xBSL runtime can call; user-mode images hold them. This module only carries them.
 */
public interface RuntimeFunction
{
}
