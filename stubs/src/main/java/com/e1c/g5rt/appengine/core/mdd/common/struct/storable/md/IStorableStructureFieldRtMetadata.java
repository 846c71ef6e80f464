// Stand-in for the platform's runtime metadata of a storable structure field; only what this module calls.
package com.e1c.g5rt.appengine.core.mdd.common.struct.storable.md;

import com.e1c.g5rt.appengine.core.mdd.common.struct.md.IFieldRtMetadata;

import java.util.UUID;

/**
 * A field of a storable structure, with the id its storage is known by.
 */
public interface IStorableStructureFieldRtMetadata extends IFieldRtMetadata
{
	UUID id();
}
