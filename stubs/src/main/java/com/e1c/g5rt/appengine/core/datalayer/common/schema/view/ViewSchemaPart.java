// Plain stand-in for the datalayer engine's part of a view schema; only what this module calls.
package com.e1c.g5rt.appengine.core.datalayer.common.schema.view;

/**
 * A part a plug-in contributes to the view schema.
 */
public interface ViewSchemaPart
{
}
