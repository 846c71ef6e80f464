/*
 * Checks three path collections on a small tree: Root with children A and B, and A1 as a
 * grandchild. They are a map that keeps a value per path, a set of paths, and a queue that orders
 * paths by their dependencies and refuses loops.
 */
package com.e1c.g5rt.appengine.core.mdd.generator.internal;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.e1c.g5rt.appengine.core.mdd.model.id.RtMetadataPath;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.Test;

class PathCollectionsTest
{
	private static final RtMetadataPath ROOT = new RtMetadataPath("Root");
	private static final RtMetadataPath A = ROOT.createChildPath("A");
	private static final RtMetadataPath A1 = A.createChildPath("1");
	private static final RtMetadataPath B = ROOT.createChildPath("B");

	@Test
	void trieMapPutsGetsRemovesAndListsChildren()
	{
		PathTrieMap<String> map = new PathTrieMap<>();
		// put returns the old value, or null when the path was new; replacing A's value leaves the
		// size at 3.
		assertNull(map.put(A, "a"));
		map.put(A1, "a1");
		map.put(B, "b");
		assertEquals("a", map.put(A, "a again"));
		assertEquals(3, map.size());
		assertEquals("a1", map.get(A1));
		// ROOT only lies on the way to stored paths, so it has no value and is not counted in the
		// size.
		assertNull(map.get(ROOT));
		// Without descendants only A and B come back; with them, A1 follows its parent A and comes
		// before B.
		assertEquals(List.of(A, B), paths(map.entriesUnder(ROOT, false)));
		assertEquals(List.of(A, A1, B), paths(map.entriesUnder(ROOT, true)));

		assertEquals("a again", map.remove(A));
		// Removing A keeps its child A1 reachable.
		assertFalse(map.containsKey(A));
		assertTrue(map.containsKey(A1));
		assertEquals(Set.of(A1, B), map.keySet());
	}

	@Test
	void trieSetAddsRemovesAndListsChildren()
	{
		PathTrieSet set = new PathTrieSet();
		assertTrue(set.add(A));
		assertTrue(set.add(A1));
		// Adding a path that is already present returns false.
		assertFalse(set.add(A));
		set.add(B);
		assertEquals(3, set.size());
		assertEquals(Set.of(A, B), set.pathsUnder(ROOT, false));
		assertEquals(Set.of(A, A1, B), set.pathsUnder(ROOT, true));
		assertTrue(set.remove(A1));
		assertFalse(set.contains(A1));
		assertEquals(List.of(A, B), new ArrayList<>(set));
	}

	@Test
	void queueYieldsReadyPathsInInsertionOrderAndHoldsBackDependencies()
	{
		PathDependencyQueue queue = new PathDependencyQueue();
		queue.add(A);
		queue.add(B);
		queue.add(A1);
		// B is held back while A depends on it
		queue.addDependency(A, B);
		// toArray keeps insertion order, whatever the dependencies are.
		assertEquals(List.of(A, B, A1), Arrays.asList(queue.toArray()));
		assertEquals(A, queue.poll());
		// A1 is polled before B, and poll returns null once the queue is empty.
		assertEquals(A1, queue.poll());
		assertEquals(B, queue.poll());
		assertNull(queue.poll());
	}

	@Test
	void queueReleasesARemovedDependencyAndKeepsItsPath()
	{
		PathDependencyQueue queue = new PathDependencyQueue();
		// Adding a dependency on its own puts both paths in the queue, and removing the dependency
		// leaves them there.
		queue.addDependency(A, B);
		queue.removeDependency(A, B);
		assertEquals(List.of(A, B), List.copyOf(queue));
		// without the old link, B may be made to come first
		queue.addDependency(B, A);
		assertEquals(B, queue.poll());
		assertEquals(A, queue.poll());
	}

	@Test
	void queueRefusesLoops()
	{
		PathDependencyQueue queue = new PathDependencyQueue();
		queue.addDependency(A, B);
		// Reversing an existing link, or linking a path to itself, would close a loop, so both
		// calls throw.
		assertThrows(IllegalStateException.class, () -> queue.addDependency(B, A));
		assertThrows(IllegalStateException.class, () -> queue.addDependency(A1, A1));
	}

	private static List<RtMetadataPath> paths(List<PathTrieMap.PathEntry<String>> entries)
	{
		List<RtMetadataPath> result = new ArrayList<>();
		entries.forEach(entry -> result.add(entry.getPath()));
		return result;
	}
}
