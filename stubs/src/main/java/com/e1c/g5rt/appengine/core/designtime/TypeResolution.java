// Stand-in for the platform's result of resolving a type name; only what this module calls.
package com.e1c.g5rt.appengine.core.designtime;

import com.e1c.annotations.Nullable;
import com.e1c.g5rt.types.G5TypeSpec;
import com.google.common.collect.ImmutableList;

import java.util.List;
import java.util.Objects;

/**
 * A resolved type, or nothing (not found), or the namespaces of the candidates when the name is ambiguous.
 */
public final class TypeResolution
{
	@Nullable
	private final G5TypeSpec type;
	private final ImmutableList<String> ambiguousNamespaces;

	public TypeResolution()
	{
		this(null, ImmutableList.of());
	}

	public TypeResolution(G5TypeSpec type)
	{
		this(Objects.requireNonNull(type), ImmutableList.of());
	}

	public TypeResolution(List<String> ambiguousNamespaces)
	{
		this(null, ImmutableList.copyOf(ambiguousNamespaces));
	}

	private TypeResolution(@Nullable G5TypeSpec type, ImmutableList<String> ambiguousNamespaces)
	{
		this.type = type;
		this.ambiguousNamespaces = ambiguousNamespaces;
	}

	@Nullable
	public G5TypeSpec getType()
	{
		return type;
	}

	public List<String> getAmbiguousNamespaces()
	{
		return ambiguousNamespaces;
	}
}
