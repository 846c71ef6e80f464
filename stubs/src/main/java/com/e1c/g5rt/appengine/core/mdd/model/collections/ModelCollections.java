// Stand-in for the platform's runtime-metadata collection factory; only what this module calls.
package com.e1c.g5rt.appengine.core.mdd.model.collections;

import java.util.Map;

/**
 * Copies plain collections into runtime-metadata collections.
 */
public final class ModelCollections
{
	private ModelCollections()
	{
	}

	public static <K, V> MdMap<K, V> copyOf(Map<? extends K, ? extends V> map)
	{
		return CollectionConverters.freezeMap(map);
	}
}
