// Stand-in for the platform's xBSL image entry of an annotation; only what this module calls.
package com.e1c.g5rt.xbsl.engine.image;

/**
 * An annotation in a module image and the name of the declaration it marks.
 */
public record AnnotationEntry(String name, String target)
{
}
