// Stand-in for the platform's facet of a type; only what this module calls.
package com.e1c.g5rt.appengine.core.mdd.common.types;

/**
 * A facet a type can carry.
 */
public interface TypeFacet
{
}
