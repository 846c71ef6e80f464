// Plain stand-in for the datalayer engine's schema of data views; only what this module calls.
package com.e1c.g5rt.appengine.core.datalayer.common.schema.view;

/**
 * A schema of data views. The generator only passes it on.
 */
public interface ViewSchema
{
}
