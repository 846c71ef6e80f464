// Stand-in for the platform's query for metadata types; only what this module calls.
package com.e1c.g5rt.appengine.core.mdd.common.types;

/**
 * Asks for the metadata types of the given class.
 */
public record TypeQuery<T extends MetadataType>(Class<T> typeClass)
{
}
