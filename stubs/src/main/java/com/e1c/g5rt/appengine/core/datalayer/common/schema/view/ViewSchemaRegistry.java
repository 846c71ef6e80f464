// Plain stand-in for the datalayer engine's registry of view schemas; only what this module calls.
package com.e1c.g5rt.appengine.core.datalayer.common.schema.view;

import com.google.common.collect.ImmutableSet;

import java.util.Collection;
import java.util.Set;

/**
 * The view schemas known to the datalayer.
 */
public final class ViewSchemaRegistry
{
	private final Set<ViewSchema> schemas;

	public ViewSchemaRegistry(Collection<? extends ViewSchema> schemas)
	{
		this.schemas = ImmutableSet.copyOf(schemas);
	}
}
