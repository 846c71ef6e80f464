// Plain stand-in for the datalayer engine's context (the project's data views); only what this module calls.
package com.e1c.g5rt.appengine.core.datalayer.common;

import com.e1c.g5.datalayer.views.IViewProvider;

/**
 * The datalayer's view of the project's data, handed to the compiler as its view provider.
 */
public class DatalayerContext implements IViewProvider
{
}
