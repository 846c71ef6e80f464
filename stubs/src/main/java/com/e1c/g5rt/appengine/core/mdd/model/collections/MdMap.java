// Stand-in for the platform's runtime-metadata map; only what this module calls.
package com.e1c.g5rt.appengine.core.mdd.model.collections;

import com.e1c.g5rt.utils.common.collections.Pair;

import java.util.Collections;
import java.util.Map;

/**
 * A map field of runtime metadata: a plain {@link Map} that also iterates over its entries as pairs.
 */
public interface MdMap<K, V> extends Map<K, V>, Iterable<Pair<K, V>>
{
	static <K, V> MdMap<K, V> empty()
	{
		return CollectionConverters.freezeMap(Collections.<K, V>emptyMap());
	}
}
