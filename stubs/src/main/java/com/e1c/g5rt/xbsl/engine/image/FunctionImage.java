// Stand-in for the platform's xBSL user-mode image of a function; only what this module calls.
package com.e1c.g5rt.xbsl.engine.image;

import com.e1c.g5rt.xbsl.engine.runtime.RuntimeFunction;

/**
 * A function of a user-mode module image, held by its runtime implementation.
 */
public record FunctionImage(RuntimeFunction function)
{
}
