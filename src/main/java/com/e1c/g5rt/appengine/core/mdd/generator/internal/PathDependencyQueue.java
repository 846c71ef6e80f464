/*
 * Orders metadata paths by their dependency links, holding each path's DependencyNode in a
 * PathTrieMap for size, membership, iteration and subtree queries. A separate insertion-ordered
 * ready set decides what peek and poll return. A node leaves the ready set once another node is
 * recorded as depending on it. It rejoins at the end of that set when its last dependent is
 * removed, so paths are handed out after the paths that depend on them. The add, remove, clear and
 * dependency methods each update both structures together.
 */
package com.e1c.g5rt.appengine.core.mdd.generator.internal;

import com.e1c.g5rt.appengine.core.mdd.model.id.RtMetadataPath;

import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.Queue;
import java.util.Set;

import java8.util.stream.Collectors;
import java8.util.stream.StreamSupport;

import org.jetbrains.annotations.NotNull;

/**
 * A queue of {@link RtMetadataPath}'s with dependencies.
 * By default, there's no relation between path element, i.e. they automatically become "ready" after insertion.
 * Dependencies must be <em>explicitly</em> set or removed, which results in changes to the partial order.
 * "Ready" elements are kept in the order they became ready.
 */
final class PathDependencyQueue implements Queue<RtMetadataPath> {

	/**
	 * Nodes that may be handed out now; LinkedHashSet keeps the order they joined, and re-adding a
	 * node already present keeps its old position.
	 */
	final Set<DependencyNode> ready = new LinkedHashSet<>();
	/**
	 * Every stored node, ready or not, keyed by path; size, contains and iteration read only this
	 * map.
	 */
	final PathTrieMap<DependencyNode> nodes = new PathTrieMap<>();

	@Override
	public int size() {
		return nodes.size();
	}

	@Override
	public boolean isEmpty() {
		return nodes.isEmpty();
	}

	@Override
	public boolean contains(Object o) {
		return nodes.containsKey(o);
	}

	@NotNull
	@Override
	public Iterator<RtMetadataPath> iterator() {
		// keySet builds a new PathTrieSet, so the iterator walks a snapshot in trie order rather
		// than ready order, and later changes to the queue are not seen.
		return nodes.keySet().iterator();
	}

	@NotNull
	@Override
	public Object[] toArray() {
		var result = new Object[size()];
		int i = 0;
		for (var path : this) {
			result[i++] = path;
		}

		return result;
	}

	@NotNull
	@Override
	public Object[] toArray(@NotNull Object[] a) {
		throw new UnsupportedOperationException();
	}

	@Override
	public boolean offer(RtMetadataPath path) {
		return add(path);
	}

	@Override
	public boolean add(RtMetadataPath path) {
		// A path already present keeps its dependencies and ready state untouched, and the call
		// returns false.
		if (nodes.get(path) == null) {
			addNode(path);

			return true;
		}

		return false;
	}

	/**
	 * Records that path depends on dependency, creating either node as ready if absent; the check
	 * throws when dependency already reaches path through its transitive dependencies, which also
	 * rejects addDependency(a, a) because the dependency node's own path equals a.
	 */
	void addDependency(RtMetadataPath path, RtMetadataPath dependency) {
		var node = nodeFor(path);
		if (nodeFor(dependency).dependsOn(path)) {
			throw new IllegalStateException("Loop");
		}

		var dependencyNode = nodeFor(dependency);
		node.dependencies.add(dependencyNode);
		dependencyNode.dependents.add(node);
		// Once something depends on it, the dependency cannot be polled until remove or
		// removeDependency empties its dependents.
		ready.remove(dependencyNode);
	}

	private DependencyNode nodeFor(RtMetadataPath path) {
		var node = nodes.get(path);
		if (node == null) {
			return addNode(path);
		}

		return node;
	}

	private DependencyNode addNode(RtMetadataPath path) {
		var node = new DependencyNode(path);
		nodes.put(path, node);
		ready.add(node);

		return node;
	}

	@Override
	public boolean remove(Object o) {
		// A key that is not an RtMetadataPath reaches PathTrieMap.get, which throws
		// UnsupportedOperationException instead of this method returning false.
		var node = nodes.get(o);
		if (node == null) {
			return false;
		}

		nodes.remove(o);
		ready.remove(node);
		// Dependents lose their link to this node, but their own ready state is not changed here.
		for (DependencyNode dependent : node.dependents) {
			dependent.dependencies.remove(node);
		}

		// Each dependency for which this was the last dependent becomes ready and is appended to
		// the ready order.
		for (DependencyNode dependency : node.dependencies) {
			dependency.dependents.remove(node);
			if (dependency.dependents.isEmpty()) {
				ready.add(dependency);
			}
		}

		return true;
	}

	/**
	 * Both directions of the link must exist before anything changes; neither node leaves the
	 * queue, and the dependency is appended to the ready set only when this was its last
	 * dependent.
	 */
	void removeDependency(RtMetadataPath path, RtMetadataPath dependency) {
		// if any component not exists then dependency not exists again
		var node = nodes.get(path);
		if (node == null) {
			return;
		}

		var dependencyNode = nodes.get(dependency);
		if (dependencyNode == null) {
			return;
		}

		if (!node.dependencies.contains(dependencyNode)) {
			return;
		}

		if (!dependencyNode.dependents.contains(node)) {
			return;
		}

		dependencyNode.dependents.remove(node);
		if (dependencyNode.dependents.isEmpty()) {
			ready.add(dependencyNode);
		}
		node.dependencies.remove(dependencyNode);
	}

	@Override
	public boolean containsAll(@NotNull Collection<?> c) {
		for (var o : c) {
			if (!contains(o)) {
				return false;
			}
		}

		return true;
	}

	@Override
	public boolean addAll(@NotNull Collection<? extends RtMetadataPath> c) {
		var result = false;
		for (var path : c) {
			if (add(path)) {
				result = true;
			}
		}

		return result;
	}

	@Override
	public boolean removeAll(@NotNull Collection<?> c) {
		var result = false;
		for (var o : c) {
			if (remove(o)) {
				result = true;
			}
		}

		return result;
	}

	@Override
	public boolean retainAll(@NotNull Collection<?> c) {
		throw new UnsupportedOperationException();
	}

	@Override
	public void clear() {
		nodes.clear();
		ready.clear();
	}

	@Override
	public RtMetadataPath remove() {
		return removeFirst();
	}

	public RtMetadataPath removeFirst() {
		var result = pollFirst();
		if (result == null) {
			throw new NoSuchElementException();
		}

		return result;
	}

	@Override
	public RtMetadataPath poll() {
		return pollFirst();
	}

	/**
	 * Removes the head through remove(Object), so dependencies whose last dependent it was become
	 * ready as a side effect.
	 */
	public RtMetadataPath pollFirst() {
		var result = peekFirst();
		if (result != null) {
			remove(result);
		}

		return result;
	}

	@Override
	public RtMetadataPath element() {
		return firstOrThrow();
	}

	public RtMetadataPath firstOrThrow() {
		var result = peekFirst();
		if (result == null) {
			throw new NoSuchElementException();
		}

		return result;
	}

	@Override
	public RtMetadataPath peek() {
		return peekFirst();
	}

	/**
	 * Returns the path of the oldest ready node, or null whenever the ready set is empty.
	 */
	public RtMetadataPath peekFirst() {
		if (ready.isEmpty()) {
			return null;
		}

		return ready.iterator().next().path;
	}

	/**
	 * Returns the paths stored under the given path, in trie order.
	 *
	 * @param path root path
	 * @param deep with paths of all nested levels or with direct children only
	 *
	 * @return list of paths
	 */
	List<RtMetadataPath> pathsUnder(RtMetadataPath path, boolean deep) {
		// Reads the trie directly, so nodes that are not ready are listed too; the given path's
		// own node is not included.
		return StreamSupport.stream(nodes.entriesUnder(path, deep))
				.map(PathTrieMap.PathEntry::getPath)
				.collect(Collectors.toList());
	}

	/**
	 * Graph vertex: dependencies are the nodes it was linked to through addDependency, dependents
	 * are the nodes linked to it; the queue keeps both sets mirrored.
	 */
	private static final class DependencyNode {
		private final RtMetadataPath path;
		private final Set<DependencyNode> dependents = new LinkedHashSet<>();
		private final Set<DependencyNode> dependencies = new LinkedHashSet<>();

		private DependencyNode(RtMetadataPath path) {
			this.path = path;
		}

		/**
		 * Depth-first search through dependencies with no visited set, true if this node or any
		 * transitive dependency has the given path; it stays finite because addDependency refuses
		 * links that would close a loop.
		 */
		private boolean dependsOn(RtMetadataPath path) {
			if (this.path.equals(path)) {
				return true;
			}

			for (DependencyNode dependency : dependencies) {
				if (dependency.dependsOn(path)) {
					return true;
				}
			}

			return false;
		}
	}
}
