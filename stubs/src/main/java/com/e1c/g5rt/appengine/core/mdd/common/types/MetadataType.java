// Stand-in for the platform's type backed by runtime metadata; only what this module calls.
package com.e1c.g5rt.appengine.core.mdd.common.types;

/**
 * A type whose description is runtime metadata (project element types, type categories).
 */
public interface MetadataType extends RegisteredType
{
}
