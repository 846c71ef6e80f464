// Stand-in for the platform's registry of the namespaces the design time knows; only what this module calls.
package com.e1c.g5rt.appengine.core.designtime;

import com.e1c.g5rt.types.utils.Namespace;
import com.e1c.g5rt.types.utils.NamespaceUtils;
import com.google.common.collect.ImmutableSet;

import java.util.Collection;

/**
 * The namespaces known besides the project's own (libraries), and those reserved (not usable by projects).
 * The standard library's and the system namespaces are always known. A namespace nested in a known (reserved)
 * one is known (reserved).
 */
public final class NamespaceRegistry
{
	private final ImmutableSet<Namespace> known;
	private final ImmutableSet<Namespace> reserved;

	public NamespaceRegistry(Collection<Namespace> known, Collection<Namespace> reserved)
	{
		this.known = ImmutableSet.<Namespace>builder().addAll(known).add(NamespaceUtils.STD.en())
			.add(NamespaceUtils.SYS_NAMESPACE.en()).build();
		this.reserved = ImmutableSet.copyOf(reserved);
	}

	public boolean isKnown(Namespace namespace)
	{
		return nestedInAny(namespace, known);
	}

	public boolean isReserved(Namespace namespace)
	{
		return nestedInAny(namespace, reserved);
	}

	public boolean isStandardLibrary(Namespace namespace)
	{
		return NamespaceUtils.isNestedInStd(namespace) || namespace.isNestedIn(NamespaceUtils.SYS_NAMESPACE.en());
	}

	private static boolean nestedInAny(Namespace namespace, Collection<Namespace> roots)
	{
		for (Namespace root : roots)
		{
			if (namespace.isNestedIn(root))
			{
				return true;
			}
		}
		return false;
	}
}
