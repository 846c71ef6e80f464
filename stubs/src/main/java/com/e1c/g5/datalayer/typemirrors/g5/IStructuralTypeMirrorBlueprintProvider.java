// Plain stand-in for the datalayer engine's provider of structural type mirror blueprints; only what this module calls.
package com.e1c.g5.datalayer.typemirrors.g5;

/**
 * Supplies the blueprints the type mirror registry builds structural mirrors from.
 */
public interface IStructuralTypeMirrorBlueprintProvider
{
}
