// Stand-in for the platform's type registered by a project element; only what this module calls.
package com.e1c.g5rt.appengine.core.mdd.common.types;

import com.e1c.g5rt.types.utils.IQNamed;

/**
 * A type known to the type system under its names in both languages.
 */
public interface RegisteredType extends IQNamed
{
}
