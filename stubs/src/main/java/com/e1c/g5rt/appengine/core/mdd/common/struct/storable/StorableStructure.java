// Stand-in for the platform's storable structural type; only what this module calls.
package com.e1c.g5rt.appengine.core.mdd.common.struct.storable;

import com.e1c.g5rt.types.struct.IG5StructuralType;

/**
 * A structural type the datalayer stores.
 */
public interface StorableStructure extends IG5StructuralType, StorableType
{
	@Override
	StorableStructSpec getSpec();
}
