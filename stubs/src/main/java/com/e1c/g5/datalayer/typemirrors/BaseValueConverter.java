// Plain stand-in for the datalayer engine's converter of values to storage; only what this module calls.
package com.e1c.g5.datalayer.typemirrors;

/**
 * Converts values of types {@code T} to their stored form. The generator only hands it to the compiler.
 */
public interface BaseValueConverter<T>
{
}
