// Stand-in for the platform's class of model type specs; only what this module calls.
package com.e1c.g5rt.appengine.core.mdd.common.types;

/**
 * The class of a model type spec (such as Catalog or Structure), compared by name.
 */
public record TypeClass<T extends ModelTypeSpec>(String name)
{
}
