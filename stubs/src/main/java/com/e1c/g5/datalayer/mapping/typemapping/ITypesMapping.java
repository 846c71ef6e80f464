// Plain stand-in for the datalayer engine's mapping of project types to storage types; only what this module calls.
package com.e1c.g5.datalayer.mapping.typemapping;

/**
 * The mapping of project types to storage types. The generator only passes it on.
 */
public interface ITypesMapping
{
}
