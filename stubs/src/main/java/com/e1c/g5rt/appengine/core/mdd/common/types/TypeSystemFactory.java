// Stand-in for the platform's factory of namespace registries and contexts; only what this module calls.
package com.e1c.g5rt.appengine.core.mdd.common.types;

import com.e1c.g5rt.appengine.core.mdd.common.subsystems.ISubsystemInfo;
import com.e1c.g5rt.appengine.core.mdd.common.types.providers.StdNamespaceProvider;
import com.e1c.g5rt.types.G5TypeSpec;
import com.e1c.g5rt.types.utils.INamespaceContext;
import com.e1c.g5rt.types.utils.INamespaceRegistry;
import com.e1c.g5rt.types.utils.Namespace;
import com.e1c.g5rt.types.utils.NamespaceTerm;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableSet;

import java.util.Set;

/**
 * Builds the project's namespace registry (standard, xBSL and subsystem namespaces) and, per subsystem, the
 * context of the namespaces its code sees: the standard ones, its own and the ones it uses.
 */
public final class TypeSystemFactory
{
	private TypeSystemFactory()
	{
	}

	public static INamespaceRegistry createRegistry(StdNamespaceProvider stdNamespaces, Set<NamespaceTerm> bslNamespaces,
		Set<ISubsystemInfo> subsystems)
	{
		ImmutableMap.Builder<Namespace, ISubsystemInfo> byId = ImmutableMap.builder();
		for (ISubsystemInfo info : subsystems)
		{
			byId.put(info.id(), info);
		}
		return new Registry(ImmutableSet.copyOf(stdNamespaces.getStdNamespaces()), ImmutableSet.copyOf(bslNamespaces),
			byId.buildKeepingLast());
	}

	public static INamespaceContext createContext(INamespaceRegistry registry, ISubsystemInfo subsystem)
	{
		Set<Namespace> std = registry instanceof Registry r ? r.std : Set.of();
		return new Context(ImmutableSet.<Namespace>builder().add(subsystem.id()).addAll(subsystem.packages())
			.addAll(std).build(), std);
	}

	private record Registry(Set<Namespace> std, Set<NamespaceTerm> bsl, ImmutableMap<Namespace, ISubsystemInfo> subsystems)
		implements INamespaceRegistry
	{
	}

	/**
	 * Sees the given namespaces and the ones nested in them; names of the standard ones yield to the others.
	 */
	private record Context(Set<Namespace> visible, Set<Namespace> std) implements INamespaceContext
	{
		@Override
		public boolean isNamespaceUsing(Namespace namespace)
		{
			return isIn(namespace, visible);
		}

		@Override
		public int getPriority(Namespace namespace)
		{
			return isIn(namespace, std) ? 1 : 0;
		}

		private static boolean isIn(Namespace namespace, Set<Namespace> roots)
		{
			for (Namespace ns : roots)
			{
				if (namespace.isNestedIn(ns))
				{
					return true;
				}
			}
			return false;
		}

		@Override
		public boolean isVisible(G5TypeSpec spec)
		{
			return isNamespaceUsing(spec.getQNames().enNamespace());
		}
	}
}
