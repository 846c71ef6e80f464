// Stand-in for the platform's spec of a storable structure; only what this module calls.
package com.e1c.g5rt.appengine.core.mdd.common.struct.storable;

import com.e1c.g5rt.types.G5TypeSpec;

import java.util.UUID;

/**
 * The spec of a storable structure: a type spec with the id its storage is known by.
 */
public interface StorableStructSpec extends G5TypeSpec
{
	UUID getUniqueId();
}
