// Stand-in for the platform's xBSL user-mode image of an import; only what this module calls.
package com.e1c.g5rt.xbsl.engine.image;

/**
 * An imported namespace of a user-mode module image.
 */
public record ImportImage(String namespace)
{
}
