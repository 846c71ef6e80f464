// Plain stand-in for the datalayer engine's schema of stored structures; only what this module calls.
package com.e1c.g5rt.appengine.core.datalayer.common.schema.struct;

/**
 * The schema of the structures the datalayer stores. The generator only passes it on.
 */
public interface StructSchema
{
}
