// Stand-in for the platform's namespace context widened by an element's imports; only what this module calls.
package com.e1c.g5rt.types.utils;

import com.e1c.g5rt.types.G5TypeSpec;

import java.util.Collection;
import java.util.Set;

/**
 * A context that also uses the imported namespaces (with the base context's priority 0).
 */
public final class NamespaceContextWithImports implements INamespaceContext
{
	private final INamespaceContext base;
	private final Set<Namespace> imports;

	private NamespaceContextWithImports(INamespaceContext base, Collection<? extends Namespace> imports)
	{
		this.base = base;
		this.imports = Set.copyOf(imports);
	}

	public static INamespaceContext of(INamespaceContext base, Collection<? extends Namespace> imports)
	{
		return imports.isEmpty() ? base : new NamespaceContextWithImports(base, imports);
	}

	@Override
	public boolean isNamespaceUsing(Namespace namespace)
	{
		return imports.contains(namespace) || base.isNamespaceUsing(namespace);
	}

	@Override
	public boolean isVisible(G5TypeSpec spec)
	{
		return base.isVisible(spec);
	}

	@Override
	public int getPriority(Namespace namespace)
	{
		return imports.contains(namespace) ? 0 : base.getPriority(namespace);
	}
}
