// Plain stand-in for the datalayer engine's provider of structural value factories; only what this module calls.
package com.e1c.g5.datalayer.typemirrors.spi;

/**
 * Supplies the factories of structural values of types {@code T}. The generator only passes it on.
 */
public interface IStructuralValueFactoryProvider<T>
{
}
