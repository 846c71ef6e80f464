/*
 * Holds RtMetadataPath elements in a trie of segment names, where a node's non-null path marks
 * membership. Add, contains and remove recurse from the root map one segment at a time, keeping a
 * size counter and pruning branches that end up empty. Iteration uses a prebuilt list of per-map
 * iterators instead of recursion. pathsUnder returns an immutable copy of one subtree's paths.
 */
package com.e1c.g5rt.appengine.core.mdd.generator.internal;

import com.e1c.annotations.Nullable;
import com.e1c.g5rt.appengine.core.mdd.model.id.RtMetadataPath;
import com.google.common.collect.ImmutableSet;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Set;

import java8.util.Maps;
import java8.util.Optional;
import java8.util.stream.StreamSupport;

import org.jetbrains.annotations.NotNull;

/**
 * A set of {@link RtMetadataPath}'s, backed by Trie.
 */
final class PathTrieSet implements Set<RtMetadataPath> {

	/**
	 * Top-level segment map; LinkedHashMap at every level keeps siblings in insertion order.
	 */
	final Map<String, PathSetNode> children = new LinkedHashMap<>();
	/**
	 * Count of nodes whose path is set, maintained by addFrom and removeFrom.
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
	public boolean contains(Object o) {
		// Only RtMetadataPath arguments are accepted; anything else, null included, throws
		// UnsupportedOperationException.
		if (o instanceof RtMetadataPath) {
			var path = (RtMetadataPath) o;
			return containsFrom(children, path, 0);
		}

		throw new UnsupportedOperationException();
	}

	private static boolean containsFrom(Map<String, PathSetNode> children, RtMetadataPath path, int segmentIndex) {
		if (children == null) {
			return false;
		}

		var child = children.get(path.getSegment(segmentIndex));
		if (child == null) {
			return false;
		}

		int nextIndex = segmentIndex + 1;
		// Matched the last segment; the node exists either as an element or only as a step toward
		// deeper elements, and only the former counts.
		if (nextIndex > path.getSegmentsCount() - 1) {
			return child.path != null;
		}

		return containsFrom(child.children, path, nextIndex);
	}

	@Override
	public @NotNull Iterator<RtMetadataPath> iterator() {
		// Each call builds a fresh iterator over the live maps.
		return new PathSetIterator(children);
	}

	@Override
	public @NotNull Object[] toArray() {
		var result = new Object[size()];
		int i = 0;
		for (var path : this) {
			result[i++] = path;
		}

		return result;
	}

	@Override
	public @NotNull Object[] toArray(@NotNull Object[] a) {
		throw new UnsupportedOperationException();
	}

	/**
	 * Null is rejected with UnsupportedOperationException; the result is true only if the final
	 * node held no path before.
	 */
	public boolean addPath(RtMetadataPath path) {
		if (path == null) {
			throw new UnsupportedOperationException();
		}

		return addFrom(children, path, 0);
	}

	@Nullable
	private static PathSetNode findNodeFrom(@Nullable Map<String, PathSetNode> children, RtMetadataPath path, int segmentIndex) {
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

	@Override
	public boolean remove(Object o) {
		if (o instanceof RtMetadataPath) {
			var path = (RtMetadataPath) o;
			return removeFrom(children, path, 0);
		}

		throw new UnsupportedOperationException();
	}

	/**
	 * The root's own path is not added, only paths below it, either direct children or every level
	 * when deep is true.
	 */
	private static void collectPaths(PathSetNode root, boolean deep, ImmutableSet.Builder<RtMetadataPath> result) {
		if (root.hasNoChildren()) {
			return;
		}

		for (var entry : root.children.entrySet()) {
			var child = entry.getValue();
			if (child.path != null) {
				result.add(child.path);
			}

			if (deep) {
				collectPaths(child, deep, result);
			}
		}
	}

	@Override
	public boolean containsAll(@NotNull Collection<?> c) {
		// contains throws for non-path elements, so a collection holding one makes this throw
		// instead of returning false.
		return StreamSupport.stream(c).allMatch(this::contains);
	}

	@Override
	public boolean addAll(@NotNull Collection<? extends RtMetadataPath> c) {
		var result = false;
		for (var path : c) {
			// addPath is evaluated first so it runs for every element; writing result || addPath
			// would skip all elements after the first success.
			result = addPath(path) || result;
		}

		return result;
	}

	@Override
	public boolean retainAll(@NotNull Collection<?> c) {
		throw new UnsupportedOperationException();
	}

	@Override
	public boolean removeAll(@NotNull Collection<?> c) {
		var result = false;
		for (var path : c) {
			// remove is called before the || for the same reason, so every element is tried.
			result = remove(path) || result;
		}

		return result;
	}

	@Override
	public void clear() {
		children.clear();
		size = 0;
	}

	Set<RtMetadataPath> pathsUnder(RtMetadataPath path, boolean deep) {
		var root = findNodeFrom(children, path, 0);
		if (root == null) {
			// An unknown path yields an empty set.
			return Collections.emptySet();
		}

		var result = ImmutableSet.<RtMetadataPath>builder();
		collectPaths(root, deep, result);

		return result.build();
	}

	private boolean addFrom(Map<String, PathSetNode> children, RtMetadataPath path, int segmentIndex) {
		var child = Maps.computeIfAbsent(children, path.getSegment(segmentIndex), k -> new PathSetNode());
		int nextIndex = segmentIndex + 1;
		// size rises only when the stored path changes to an unequal one, which for a fresh slot
		// means from null; re-adding an equal path neither counts nor returns true.
		if (nextIndex > path.getSegmentsCount() - 1) {
			var oldValue = child.path;
			child.path = path;
			if (!path.equals(oldValue)) {
				size++;
			}
			return oldValue == null;
		}

		if (child.children == null) {
			child.children = new LinkedHashMap<>(8);
		}

		return addFrom(child.children, path, nextIndex);
	}

	private boolean removeFrom(@Nullable Map<String, PathSetNode> children, RtMetadataPath path, int segmentIndex) {
		if (children == null) {
			return false;
		}

		var name = path.getSegment(segmentIndex);
		var child = children.get(name);
		if (child == null) {
			return false;
		}

		int nextIndex = segmentIndex + 1;
		if (nextIndex > path.getSegmentsCount() - 1) {
			var result = child.path;
			child.path = null;
			if (result != null) {
				size--;
			}
			// A node with children stays even without a path, because deeper elements hang from
			// it.
			if (child.hasNoChildren()) {
				children.remove(name);
			}

			return result != null;
		}

		boolean result = removeFrom(child.children, path, nextIndex);
		// trim empty branch if no value in child
		if (child.path == null && child.hasNoChildren()) {
			children.remove(name);
		}

		return result;
	}

	@Override
	public boolean add(RtMetadataPath path) {
		return addPath(path);
	}

	/**
	 * Walks the set without recursion: pending holds one entry iterator per map, root first, then
	 * each nested map in preorder of its parent. With root {A, B}, A holding {A1, A2}, A1 holding
	 * {A1x} and B holding {B1}, pending is root, A, A1, B and paths come out A, B, A1, A2, A1x,
	 * B1. Nodes without a path are skipped.
	 */
	private static final class PathSetIterator implements Iterator<RtMetadataPath> {
		private final List<Iterator<Map.Entry<String, PathSetNode>>> pending;
		/**
		 * Path fetched by hasNext and held until next returns it, so repeated hasNext calls do not
		 * advance.
		 */
		private RtMetadataPath upcoming;

		private PathSetIterator(Map<String, PathSetNode> root) {
			// All iterators are created here, so maps created afterwards are never visited, and a
			// structural change to an already listed LinkedHashMap makes its iterator fail fast.
			pending = initIterators(root);
		}

		@Override
		public boolean hasNext() {
			if (this.upcoming != null) {
				return true;
			}

			var upcoming = nextPath();
			if (upcoming.isPresent()) {
				this.upcoming = upcoming.get();
				return true;
			}

			return false;
		}

		@Override
		public RtMetadataPath next() {
			// next called without a preceding hasNext fetches directly.
			if (upcoming == null) {
				var next = nextPath();
				if (next.isPresent()) {
					return next.get();
				}

				throw new NoSuchElementException();
			}

			var result = upcoming;
			upcoming = null;

			return result;
		}

		private Optional<RtMetadataPath> nextPath() {
			// stage-based automaton
			while (!pending.isEmpty()) {
				// Always the first remaining stage; a stage is dropped only after it is fully
				// drained.
				var stage = pending.get(0);
				while (stage.hasNext()) {
					var node = stage.next().getValue();
					if (node.path != null) {
						return Optional.of(node.path);
					}
				}

				// remove complete stages
				pending.remove(0);
			}

			return Optional.empty();
		}

		private static List<Iterator<Map.Entry<String, PathSetNode>>> initIterators(Map<String, PathSetNode> children) {
			var result = new ArrayList<Iterator<Map.Entry<String, PathSetNode>>>();
			result.add(children.entrySet().iterator());

			collectIterators(children, result);

			return result;
		}

		private static void collectIterators(Map<String, PathSetNode> children, List<Iterator<Map.Entry<String, PathSetNode>>> result) {
			// A node with a null child map adds nothing; an empty but non-null map adds an
			// iterator that finishes at once.
			for (var child : children.values()) {
				if (child.children == null) {
					continue;
				}

				result.add(child.children.entrySet().iterator());

				if (!child.children.isEmpty()) {
					collectIterators(child.children, result);
				}
			}
		}
	}

	/**
	 * Trie vertex; a non-null path means the element ending here is present.
	 */
	private static final class PathSetNode {
		private RtMetadataPath path;
		@Nullable
		private Map<String, PathSetNode> children = null;

		private boolean hasNoChildren() {
			return children == null || children.isEmpty();
		}
	}
}
