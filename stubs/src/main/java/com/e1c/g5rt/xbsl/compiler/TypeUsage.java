// Stand-in for the platform's xBSL record of how a module uses a type; only what this module calls.
package com.e1c.g5rt.xbsl.compiler;

import com.e1c.g5rt.types.utils.NamespaceTerm;

import java.util.LinkedHashSet;
import java.util.Objects;
import java.util.Set;

/**
 * How a compiled module uses a type: whether it needs the type's full metadata (a structure field of that
 * type) or only its name (a signature), and the namespaces of the type's modules it refers to.
 */
public final class TypeUsage
{
	private final boolean requiresFullMetadata;
	private final Set<NamespaceTerm> moduleNamespaces;

	public TypeUsage(boolean requiresFullMetadata, Set<NamespaceTerm> moduleNamespaces)
	{
		this.requiresFullMetadata = requiresFullMetadata;
		this.moduleNamespaces = Set.copyOf(moduleNamespaces);
	}

	public boolean requiresFullMetadata()
	{
		return requiresFullMetadata;
	}

	public Set<NamespaceTerm> getModuleNamespaces()
	{
		return moduleNamespaces;
	}

	/** Both usages together. */
	public TypeUsage merge(TypeUsage other)
	{
		Set<NamespaceTerm> namespaces = new LinkedHashSet<>(moduleNamespaces);
		namespaces.addAll(other.moduleNamespaces);
		return new TypeUsage(requiresFullMetadata || other.requiresFullMetadata, namespaces);
	}

	@Override
	public boolean equals(Object o)
	{
		return o instanceof TypeUsage && requiresFullMetadata == ((TypeUsage)o).requiresFullMetadata
			&& moduleNamespaces.equals(((TypeUsage)o).moduleNamespaces);
	}

	@Override
	public int hashCode()
	{
		return Objects.hash(requiresFullMetadata, moduleNamespaces);
	}
}
