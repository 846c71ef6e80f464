// Plain stand-in for the datalayer engine's storage qualifier of a type; only what this module calls.
package com.e1c.g5.datalayer.types;

/**
 * A storage restriction on a type, such as a string length or number digits.
 */
public interface ITypeQualifier
{
}
