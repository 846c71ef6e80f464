// Stand-in for the platform's memory-saving insertion-ordered set; only what this module calls.
package com.e1c.g5rt.utils.common.collections.compact;

import java.util.LinkedHashSet;

/**
 * An insertion-ordered set (here simply a {@link LinkedHashSet}).
 */
public class CompactLinkedHashSet<E> extends LinkedHashSet<E>
{
	private static final long serialVersionUID = 1L;

	/**
	 * A new empty set; the caller may fill it.
	 */
	public static <E> CompactLinkedHashSet<E> emptyCompactLinkedHashSet()
	{
		return new CompactLinkedHashSet<>();
	}
}
