// Stand-in for the platform's xBSL user-mode image of a module field; only what this module calls.
package com.e1c.g5rt.xbsl.engine.image;

/**
 * A field of a user-mode module image.
 */
public record FieldImage(String name)
{
}
