// Plain stand-in for the datalayer engine's registry of type mirrors; only what this module calls.
package com.e1c.g5.datalayer.typemirrors.spi;

/**
 * Holds the storage mirrors of types {@code T}.
 */
public interface ITypeMirrorRegistry<T>
{
}
