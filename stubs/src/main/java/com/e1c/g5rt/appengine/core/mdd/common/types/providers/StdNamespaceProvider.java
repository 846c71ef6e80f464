// Stand-in for the platform's provider of the standard library's namespaces and types; only what this module calls.
package com.e1c.g5rt.appengine.core.mdd.common.types.providers;

import com.e1c.g5rt.appengine.core.mdd.common.types.ModelTypeSpec;
import com.e1c.g5rt.types.G5TypeSpec;
import com.e1c.g5rt.types.utils.Namespace;
import com.google.common.collect.ImmutableSet;

import java.util.Collection;
import java.util.Set;

/**
 * The type providers of the platform: the standard namespaces and the types they supply.
 */
public class StdNamespaceProvider extends TypeProviders
{
	private final Set<Namespace> stdNamespaces;

	public StdNamespaceProvider(Collection<Namespace> stdNamespaces, Collection<? extends G5TypeSpec> specs,
		Collection<? extends ModelTypeSpec> modelTypes)
	{
		super(specs, modelTypes);
		this.stdNamespaces = ImmutableSet.copyOf(stdNamespaces);
	}

	public Set<Namespace> getStdNamespaces()
	{
		return stdNamespaces;
	}
}
