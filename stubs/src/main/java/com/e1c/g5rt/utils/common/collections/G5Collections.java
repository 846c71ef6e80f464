// Stand-in for the platform's collection helpers; only what this module calls.
package com.e1c.g5rt.utils.common.collections;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class G5Collections
{
	private G5Collections()
	{
	}

	public static <T> Collection<T> concat(Collection<? extends T> first, Collection<? extends T> second)
	{
		List<T> result = new ArrayList<>(first.size() + second.size());
		result.addAll(first);
		result.addAll(second);
		return result;
	}

	public static boolean isNotNullOrEmpty(Collection<?> collection)
	{
		return collection != null && !collection.isEmpty();
	}
}
