// Stand-in for the platform's detector of unresolvable metadata references in query literals; only what this module calls.
package com.e1c.g5rt.appengine.core.rtmetadata.api;

/**
 * Finds query literals that refer to metadata that does not exist. This module only passes it on.
 */
public interface IQueryLiteralUnresolvableMdReferenceDetector
{
}
