// Stand-in for the platform's builder of the predefined-data namespaces; only what this module calls.
package com.e1c.g5rt.appengine.core.mdd.common.prjdescr;

import com.e1c.g5rt.types.utils.NamespaceTerm;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Builds {@link IPredefinedNamespacesRtMetadata}.
 */
public final class PredefinedNamespacesRtMetadataBuilder
{
	private final Set<NamespaceTerm> namespaces = new LinkedHashSet<>();

	private PredefinedNamespacesRtMetadataBuilder()
	{
	}

	public static PredefinedNamespacesRtMetadataBuilder create()
	{
		return new PredefinedNamespacesRtMetadataBuilder();
	}

	public PredefinedNamespacesRtMetadataBuilder addAllNamespaces(Iterable<NamespaceTerm> values)
	{
		values.forEach(namespaces::add);
		return this;
	}

	public IPredefinedNamespacesRtMetadata build()
	{
		return new PredefinedNamespaces(Set.copyOf(namespaces));
	}

	private record PredefinedNamespaces(Set<NamespaceTerm> namespaces) implements IPredefinedNamespacesRtMetadata
	{
	}
}
