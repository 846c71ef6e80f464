// Stand-in for the platform's marker of types that can be stored by the datalayer; only what this module calls.
package com.e1c.g5rt.appengine.core.mdd.common.struct.storable;

import com.e1c.g5rt.types.IG5Type;

/**
 * A type whose values the datalayer stores (storable structures, for instance).
 */
public interface StorableType extends IG5Type
{
}
