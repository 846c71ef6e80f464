// Plain stand-in for the datalayer engine's marker of reference types; only what this module calls.
package com.e1c.g5.datalayer.types;

/**
 * A type (or type spec) whose values are references to stored objects.
 */
public interface IReferenceType
{
}
