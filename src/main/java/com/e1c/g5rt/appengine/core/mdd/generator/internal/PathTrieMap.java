/*
 * Stores values under RtMetadataPath keys in a trie whose levels are keyed by one path segment
 * each, so get, put and remove recurse segment by segment from the root map. A PathNode carries
 * the full path and value only when an entry ends there; a null value marks a node that just leads
 * deeper. Removal prunes branches left with no value and no children. The size counter is kept by
 * put and remove rather than counted. keySet and entrySet are rebuilt on each call in depth-first
 * order, and entriesUnder reads one subtree.
 */
package com.e1c.g5rt.appengine.core.mdd.generator.internal;

import com.e1c.annotations.Nullable;
import com.e1c.g5rt.appengine.core.mdd.model.id.RtMetadataPath;
import com.google.common.collect.ImmutableList;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import java8.util.Maps;

/**
 * A map of {@link RtMetadataPath}'s, backed by Trie.
 *
 * @param <VALUE> value type
 */
final class PathTrieMap<VALUE> implements Map<RtMetadataPath, VALUE> {

	/**
	 * Top-level segment map; LinkedHashMap is used at every level, so sibling order is insertion
	 * order and fixes all iteration orders.
	 */
	final Map<String, PathNode<VALUE>> children = new LinkedHashMap<>();
	/**
	 * Count of nodes holding a non-null value, changed only in putFrom and removeFrom.
	 */
	private int size = 0;

	@Override
	public int size() {
		return size;
	}

	@Override
	public boolean isEmpty() {
		return size == 0;
	}

	@Override
	public boolean containsKey(Object key) {
		// Only RtMetadataPath keys are accepted; any other key, null included, throws
		// UnsupportedOperationException rather than answering false.
		if (key instanceof RtMetadataPath) {
			var path = (RtMetadataPath) key;
			return containsFrom(children, path, 0);
		}

		throw new UnsupportedOperationException();
	}

	@Override
	public boolean containsValue(Object value) {
		throw new UnsupportedOperationException();
	}

	@Override
	public VALUE get(Object key) {
		if (key instanceof RtMetadataPath) {
			var path = (RtMetadataPath) key;
			return getFrom(children, path, 0);
		}

		throw new UnsupportedOperationException();
	}

	/**
	 * Descends one segment per call; reaching the node for the last segment is not enough, it must
	 * also carry a value to count as a key.
	 */
	private boolean containsFrom(@Nullable Map<String, PathNode<VALUE>> children, RtMetadataPath path, int segmentIndex) {
		if (children == null) {
			return false;
		}

		var child = children.get(path.getSegment(segmentIndex));
		if (child == null) {
			return false;
		}

		int nextIndex = segmentIndex + 1;
		// nextIndex reaches the segment count once the last segment is matched; for a
		// three-segment path that happens at segmentIndex 2, where 3 > 2.
		if (nextIndex > path.getSegmentsCount() - 1) {
			return child.value != null;
		}

		return containsFrom(child.children, path, nextIndex);
	}

	@Override
	public VALUE put(RtMetadataPath key, VALUE value) {
		if (key == null) {
			throw new UnsupportedOperationException();
		}

		return putFrom(children, key, 0, value);
	}

	@Nullable
	private VALUE getFrom(@Nullable Map<String, PathNode<VALUE>> children, RtMetadataPath path, int segmentIndex) {
		if (children == null) {
			return null;
		}

		var child = children.get(path.getSegment(segmentIndex));
		if (child == null) {
			return null;
		}

		int nextIndex = segmentIndex + 1;
		if (nextIndex > path.getSegmentsCount() - 1) {
			return child.value;
		}

		return getFrom(child.children, path, nextIndex);
	}

	@Override
	public VALUE remove(Object key) {
		if (key instanceof RtMetadataPath) {
			var path = (RtMetadataPath) key;
			return removeFrom(children, path, 0);
		}

		throw new UnsupportedOperationException();
	}

	/**
	 * Creates missing nodes along the path, stores path and value in the last one, and raises size
	 * only when that slot held no value, returning the old value or null.
	 */
	private VALUE putFrom(Map<String, PathNode<VALUE>> children, RtMetadataPath path, int segmentIndex, VALUE value) {
		var child = Maps.computeIfAbsent(children, path.getSegment(segmentIndex), k -> new PathNode<>());
		int nextIndex = segmentIndex + 1;
		if (nextIndex > path.getSegmentsCount() - 1) {
			var oldValue = child.value;
			child.path = path;
			child.value = value;
			if (oldValue == null) {
				size++;
			}
			return oldValue;
		}

		if (child.children == null) {
			// Child maps are created lazily, so a node that ends a path and has nothing below it
			// carries no map.
			child.children = new LinkedHashMap<>(8);
		}

		return putFrom(child.children, path, nextIndex, value);
	}

	@Nullable
	private VALUE removeFrom(@Nullable Map<String, PathNode<VALUE>> children, RtMetadataPath path, int segmentIndex) {
		if (children == null) {
			return null;
		}

		var name = path.getSegment(segmentIndex);
		var child = children.get(name);
		if (child == null) {
			return null;
		}

		int nextIndex = segmentIndex + 1;
		if (nextIndex > path.getSegmentsCount() - 1) {
			var oldValue = child.value;
			child.value = null;
			child.path = null;
			if (oldValue != null) {
				size--;
			}
			// A node with children must stay even without a value, because deeper entries hang
			// from it.
			if (child.hasNoChildren()) {
				children.remove(name);
			}

			return oldValue;
		}

		// Pruning runs bottom-up: each level checks its own child only after the deeper removal
		// has returned.
		var oldValue = removeFrom(child.children, path, nextIndex);
		// trim empty branch if no value in child
		if (child.value == null && child.hasNoChildren()) {
			children.remove(name);
		}

		return oldValue;
	}

	@Override
	public void putAll(Map<? extends RtMetadataPath, ? extends VALUE> m) {
		for (var entry : m.entrySet()) {
			put(entry.getKey(), entry.getValue());
		}
	}

	@Override
	public void clear() {
		children.clear();
		size = 0;
	}

	@Override
	public Set<RtMetadataPath> keySet() {
		var result = new PathTrieSet();

		// Fills a new PathTrieSet, so callers get a detached copy ordered parent before children
		// and siblings by insertion.
		collectKeys(children, result);

		return result;
	}

	private void collectKeys(@Nullable Map<String, PathNode<VALUE>> children, PathTrieSet result) {
		if (children == null) {
			return;
		}

		for (var child : children.values()) {
			if (child.value != null) {
				result.addPath(child.path);
			}

			collectKeys(child.children, result);
		}
	}

	@Override
	public Collection<VALUE> values() {
		throw new UnsupportedOperationException();
	}

	@Override
	public Set<Entry<RtMetadataPath, VALUE>> entrySet() {
		// Entries are copied into an insertion-ordered set and wrapped read-only; the result is a
		// snapshot, not a live view.
		var result = new LinkedHashSet<Entry<RtMetadataPath, VALUE>>(size);

		collectEntries(children, result);

		return Collections.unmodifiableSet(result);
	}

	private void collectEntries(@Nullable Map<String, PathNode<VALUE>> children, Set<Entry<RtMetadataPath, VALUE>> result) {
		if (children == null) {
			return;
		}

		for (var child : children.values()) {
			if (child.value != null) {
				result.add(new PathEntry<>(child.path, child.value));
			}

			collectEntries(child.children, result);
		}
	}

	/**
	 * <em>Do not modify</em> list's content, in fact it's unmodifiable.
	 *
	 * @param path root path
	 * @param deep with entries of all nested levels or with direct children only
	 *
	 * @return unmodifiable list
	 */
	List<PathEntry<VALUE>> entriesUnder(RtMetadataPath path, boolean deep) {
		// Only entries below the node at path are collected, never that node's own entry; an
		// unknown path yields an empty list.
		var root = findNodeFrom(children, path, 0);
		if (root == null) {
			return Collections.emptyList();
		}

		var result = ImmutableList.<PathEntry<VALUE>>builder();
		collectUnder(root, deep, result);

		return result.build();
	}

	private PathNode<VALUE> findNodeFrom(Map<String, PathNode<VALUE>> children, RtMetadataPath path, int segmentIndex) {
		if (children == null) {
			return null;
		}

		var child = children.get(path.getSegment(segmentIndex));
		if (child == null) {
			return null;
		}

		int nextIndex = segmentIndex + 1;
		if (nextIndex > path.getSegmentsCount() - 1) {
			return child;
		}

		return findNodeFrom(child.children, path, nextIndex);
	}

	/**
	 * With deep false only direct children are listed; with deep true the walk is preorder, so
	 * children A and B with A holding A1 give A, A1, B.
	 */
	private void collectUnder(PathNode<VALUE> node, boolean deep, ImmutableList.Builder<PathEntry<VALUE>> result) {
		if (node.hasNoChildren()) {
			return;
		}

		for (var child : node.children.values()) {
			if (child.value != null) {
				result.add(new PathEntry<>(child.path, child.value));
			}

			if (deep) {
				collectUnder(child, deep, result);
			}
		}
	}

	/**
	 * Read-only pair produced by entrySet and entriesUnder; equality and hash use only the path,
	 * so entries with the same path and different values compare equal.
	 */
	static final class PathEntry<VALUE> implements Entry<RtMetadataPath, VALUE> {
		private final RtMetadataPath path;
		private final VALUE value;

		PathEntry(RtMetadataPath path, VALUE value) {
			this.path = path;
			this.value = value;
		}

		public RtMetadataPath getPath() {
			return path;
		}

		@Override
		public RtMetadataPath getKey() {
			return getPath();
		}

		@Override
		public VALUE getValue() {
			return value;
		}

		@Override
		public VALUE setValue(VALUE value) {
			throw new UnsupportedOperationException();
		}

		@Override
		public boolean equals(Object o) {
			if (this == o) {
				return true;
			}
			if (o == null) {
				return false;
			}
			if (o instanceof Entry) {
				return Objects.equals(path, ((Entry<?, ?>) o).getKey());
			}
			return false;
		}

		@Override
		public int hashCode() {
			return path.hashCode();
		}
	}

	/**
	 * Trie vertex; path and value are set together when an entry ends here and cleared together on
	 * removal.
	 */
	private static final class PathNode<VALUE> {
		@Nullable
		private Map<String, PathNode<VALUE>> children = null;
		private RtMetadataPath path;
		private VALUE value;

		private boolean hasNoChildren() {
			return children == null || children.isEmpty();
		}
	}
}
