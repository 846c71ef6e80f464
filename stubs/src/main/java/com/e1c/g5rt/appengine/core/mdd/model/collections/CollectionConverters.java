// Stand-in for the platform's runtime-metadata collection converters; only what this module calls.
package com.e1c.g5rt.appengine.core.mdd.model.collections;

import com.e1c.g5rt.utils.common.collections.Pair;
import com.google.common.collect.ForwardingList;
import com.google.common.collect.ForwardingMap;
import com.google.common.collect.ForwardingSet;
import com.google.common.collect.Iterators;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Turns plain collections into runtime-metadata collections. A "mutable" result is a live view of the given
 * collection (callers cast it back to {@code List}, {@code Map} or {@code Set} and change it); a "frozen"
 * result is an unmodifiable copy. A {@code null} source counts as empty.
 */
public final class CollectionConverters
{
	private CollectionConverters()
	{
	}

	// ---- MetadataCollection: a Set

	public static <T> MetadataCollection<T> wrap(Collection<T> collection)
	{
		if (collection instanceof MetadataCollection)
		{
			return (MetadataCollection<T>)collection;
		}
		return new MdSet<>(collection instanceof Set ? (Set<T>)collection : new LinkedHashSet<>(collection));
	}

	public static <T> MetadataCollection<T> toModelSet(Collection<? extends T> collection)
	{
		return new MdSet<>(collection == null ? new LinkedHashSet<>() : new LinkedHashSet<T>(collection));
	}

	// ---- MdList

	public static <T> MdList<T> newMutable(List<T> list)
	{
		return new MdListView<>(list);
	}

	public static <T> MdList<T> freezeList(Collection<? extends T> collection)
	{
		return new MdListView<>(Collections.unmodifiableList(
			collection == null ? new ArrayList<T>() : new ArrayList<T>(collection)));
	}

	public static <T> MdList<T> toMdList(Collection<? extends T> collection)
	{
		return freezeList(collection);
	}

	public static <T> MdList<T> toList(Collection<? extends T> collection)
	{
		return freezeList(collection);
	}

	public static <T> MdList<T> fromList(Collection<? extends T> collection)
	{
		return freezeList(collection);
	}

	public static <T> MdList<T> toRtList(Collection<? extends T> collection)
	{
		return freezeList(collection);
	}

	public static <T> MdList<T> convert(Collection<? extends T> collection)
	{
		return freezeList(collection);
	}

	// ---- MdMap

	public static <K, V> MdMap<K, V> newMutable(Map<K, V> map)
	{
		return new MdMapView<>(map);
	}

	public static <K, V> MdMap<K, V> wrapMutable(Map<K, V> map)
	{
		return new MdMapView<>(map);
	}

	public static <K, V> MdMap<K, V> toMutableMdMap(Map<K, V> map)
	{
		return new MdMapView<>(map);
	}

	public static <K, V> MdMap<K, V> freezeMap(Map<? extends K, ? extends V> map)
	{
		return new MdMapView<>(Collections.unmodifiableMap(
			map == null ? new LinkedHashMap<K, V>() : new LinkedHashMap<K, V>(map)));
	}

	public static <K, V> MdMap<K, V> toImmutableMdMap(Map<? extends K, ? extends V> map)
	{
		return freezeMap(map);
	}

	public static <K, V> MdMap<K, V> toMdMap(Map<? extends K, ? extends V> map)
	{
		return freezeMap(map);
	}

	public static <K, V> MdMap<K, V> unmodifiable(Map<? extends K, ? extends V> map)
	{
		return freezeMap(map);
	}

	private static final class MdSet<T> extends ForwardingSet<T> implements MetadataCollection<T>
	{
		private final Set<T> delegate;

		MdSet(Set<T> delegate)
		{
			this.delegate = delegate;
		}

		@Override
		protected Set<T> delegate()
		{
			return delegate;
		}
	}

	private static final class MdListView<T> extends ForwardingList<T> implements MdList<T>
	{
		private final List<T> delegate;

		MdListView(List<T> delegate)
		{
			this.delegate = delegate;
		}

		@Override
		protected List<T> delegate()
		{
			return delegate;
		}
	}

	private static final class MdMapView<K, V> extends ForwardingMap<K, V> implements MdMap<K, V>
	{
		private final Map<K, V> delegate;

		MdMapView(Map<K, V> delegate)
		{
			this.delegate = delegate;
		}

		@Override
		protected Map<K, V> delegate()
		{
			return delegate;
		}

		@Override
		public Iterator<Pair<K, V>> iterator()
		{
			return Iterators.transform(delegate.entrySet().iterator(), e -> new Pair<>(e.getKey(), e.getValue()));
		}
	}
}
