// Stand-in for the platform's xBSL image entry of a module constant or variable; only what this module calls.
package com.e1c.g5rt.xbsl.engine.image;

/**
 * A constant or variable of a module image; {@code constantIndex} points into the image's constants, -1 if none.
 */
public record VariableEntry(String name, boolean constant, int constantIndex)
{
}
