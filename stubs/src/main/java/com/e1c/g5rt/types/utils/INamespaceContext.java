// Stand-in for the platform's namespace context (which namespaces a plain name is looked up in); only what this module calls.
package com.e1c.g5rt.types.utils;

import com.e1c.g5rt.types.G5TypeSpec;

/**
 * Tells which namespaces a plain name is looked up in and which specs can be seen. Among several namespaces that
 * hold a name, those with the lowest priority number win.
 */
public interface INamespaceContext
{
	boolean isNamespaceUsing(Namespace namespace);

	boolean isVisible(G5TypeSpec spec);

	default int getPriority(Namespace namespace)
	{
		return 0;
	}

	/**
	 * The same context, with every spec visible.
	 */
	static INamespaceContext allVisible(INamespaceContext context)
	{
		return new INamespaceContext()
		{
			@Override
			public boolean isNamespaceUsing(Namespace namespace)
			{
				return context.isNamespaceUsing(namespace);
			}

			@Override
			public boolean isVisible(G5TypeSpec spec)
			{
				return true;
			}

			@Override
			public int getPriority(Namespace namespace)
			{
				return context.getPriority(namespace);
			}
		};
	}

	/**
	 * Every namespace used, every spec visible, all with the same priority.
	 */
	static INamespaceContext allImportedVisibleSamePriority()
	{
		return allUsingSamePriorityExceptStd(null);
	}

	/**
	 * Every namespace used and every spec visible; names of {@code std} (when given) yield to the others.
	 */
	static INamespaceContext allUsingSamePriorityExceptStd(NamespaceTerm std)
	{
		return new INamespaceContext()
		{
			@Override
			public boolean isNamespaceUsing(Namespace namespace)
			{
				return true;
			}

			@Override
			public boolean isVisible(G5TypeSpec spec)
			{
				return true;
			}

			@Override
			public int getPriority(Namespace namespace)
			{
				return std != null && namespace.isNestedIn(std.en()) ? 1 : 0;
			}
		};
	}
}
