/*
 * Detects cycles while types are processed by keeping each active type in a map and in a stack in
 * entry order. enterScope allows the type on top of the stack to be entered again and counts this
 * in its depth. enterNestedScope rejects any type already active. The scope each returns calls pop
 * when closed. Scopes must be closed in reverse order of entry, which pop checks against the
 * stack.
 */
package com.e1c.g5rt.appengine.core.mdd.generator.internal;

import com.e1c.g5rt.appengine.core.mdd.generator.TypeScopeManager;
import com.e1c.g5rt.appengine.core.mdd.generator.TypesLoopException;
import com.e1c.g5rt.types.IG5Type;
import com.google.common.base.Preconditions;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

final class TypeLoopTracker implements TypeScopeManager
{

	private static final class LoopEntry
	{

		private final IG5Type type;
		/**
		 * Number of extra entries beyond the first; while it is above zero, a pop only decrements
		 * it.
		 */
		private int depth;

		private LoopEntry(IG5Type type)
		{
			this.type = type;
		}

	}

	private final LinkedHashMap<IG5Type, LoopEntry> activeTypes = new LinkedHashMap<>();
	private final List<IG5Type> typeStack = new ArrayList<>();

	@Override
	public TypeScope enterScope(IG5Type type)
	{
		LoopEntry entry = activeTypes.get(type);

		if (entry != null)
		{
			// re-entering is only allowed for the type on top of the stack
			if (!typeStack.get(typeStack.size() - 1)
				.equals(type))
			{
				throw new TypesLoopException(typeStack, type);
			}
			entry.depth++;
		}
		else
		{
			activeTypes.put(type, new LoopEntry(type));
			typeStack.add(type);
		}
		return () -> pop(type);
	}

	@Override
	public TypeScope enterNestedScope(IG5Type type)
	{
		LoopEntry entry = activeTypes.get(type);
		if (entry != null)
		{
			throw new TypesLoopException(typeStack, type);
		}
		entry = new LoopEntry(type);
		activeTypes.put(type, entry);
		typeStack.add(type);
		return () -> pop(type);
	}

	/**
	 * Does not pop anything; it only throws when the type is still active.
	 */
	@Override
	public void leaveScope(IG5Type type)
	{
		LoopEntry entry = activeTypes.get(type);
		if (entry != null)
		{
			throw new TypesLoopException(typeStack, type);
		}
	}

	/**
	 * For example, entering T twice through enterScope leaves its depth at 1. The first close
	 * lowers it to 0, and the second close removes T, and checkState fails if T is not then on top
	 * of the stack.
	 */
	private void pop(IG5Type type)
	{
		LoopEntry entry = activeTypes.get(type);
		if (entry.depth > 0)
		{
			entry.depth--;
		}
		else
		{
			Preconditions.checkState(typeStack.remove(typeStack.size() - 1)
				.equals(type));
			activeTypes.remove(type);
		}
	}

}
