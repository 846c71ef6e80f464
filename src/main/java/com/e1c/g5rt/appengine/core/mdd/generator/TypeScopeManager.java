/*
 * Declares per-type scope handling. Entering returns an AutoCloseable scope whose close declares
 * no checked exception, which suits try-with-resources; leaveScope ends a scope explicitly.
 */
package com.e1c.g5rt.appengine.core.mdd.generator;

import com.e1c.g5rt.types.IG5Type;

public interface TypeScopeManager
{
	public interface TypeScope extends AutoCloseable
	{
		@Override
		public void close();
	}
	
	public TypeScope enterScope(IG5Type type);
	
	public TypeScope enterNestedScope(IG5Type type);
	
	public void leaveScope(IG5Type type);
}
