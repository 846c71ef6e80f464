// Stand-in for the platform's factory of module identifiers; only what this module calls.
package com.e1c.g5rt.appengine.core.designtime.source;

import com.e1c.g5.runtime.core.designtime.espi.ModuleId;
import com.e1c.g5rt.types.utils.Namespace;

/**
 * Makes the identifiers of the modules of one namespace.
 */
public final class SourceIds
{
	private final Namespace namespace;

	private SourceIds(Namespace namespace)
	{
		this.namespace = namespace;
	}

	public static SourceIds forNamespace(Namespace namespace)
	{
		return new SourceIds(namespace);
	}

	public ModuleId moduleId(String name)
	{
		return new ModuleId(namespace, name);
	}
}
