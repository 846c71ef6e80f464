// Plain stand-in for the datalayer engine's provider of data views; only what this module calls.
package com.e1c.g5.datalayer.views;

/**
 * Supplies the views the compiler checks queries against. The generator only hands it on.
 */
public interface IViewProvider
{
}
