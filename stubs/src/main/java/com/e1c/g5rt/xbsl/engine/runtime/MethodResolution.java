// Stand-in for the platform's result of resolving a method by name and arguments; only what this module calls.
package com.e1c.g5rt.xbsl.engine.runtime;

import com.e1c.g5rt.xbsl.api.ICompileTimeMetaMethod;

import java.util.List;

/**
 * What a method lookup found: nothing, methods of that name none of which fits the arguments, or the fitting
 * methods (more than one means the call is ambiguous).
 */
public final class MethodResolution
{
	private final List<ICompileTimeMetaMethod> foundMethods;
	private final boolean suitable;

	MethodResolution(List<ICompileTimeMetaMethod> foundMethods, boolean suitable)
	{
		this.foundMethods = List.copyOf(foundMethods);
		this.suitable = suitable;
	}

	public boolean isNotFound()
	{
		return foundMethods.isEmpty();
	}

	public boolean isSuitable()
	{
		return suitable;
	}

	/**
	 * The fitting methods if any fit, otherwise the methods of that name.
	 */
	public List<ICompileTimeMetaMethod> getFoundMethods()
	{
		return foundMethods;
	}

	@Override
	public String toString()
	{
		return (isNotFound() ? "not found" : suitable ? "suitable" : "not suitable") + " " + foundMethods;
	}
}
