// Stand-in for the platform's key of a project resource file; only what this module calls.
package com.e1c.g5rt.appengine.core.mdd.common.resources;

import com.e1c.g5rt.types.utils.Namespace;

import java.util.Objects;

/**
 * A resource file of a subsystem: its namespace and its path inside the subsystem, written with {@code /}.
 */
public final class ResourceKey implements Comparable<ResourceKey>
{
	private final Namespace namespace;
	private final String path;

	public ResourceKey(Namespace namespace, String path)
	{
		this.namespace = Objects.requireNonNull(namespace);
		this.path = Objects.requireNonNull(path);
	}

	public Namespace getNamespace()
	{
		return namespace;
	}

	public String getPath()
	{
		return path;
	}

	@Override
	public int compareTo(ResourceKey o)
	{
		int result = namespace.compareTo(o.namespace);
		return result != 0 ? result : path.compareTo(o.path);
	}

	@Override
	public boolean equals(Object o)
	{
		return o instanceof ResourceKey && namespace.equals(((ResourceKey)o).namespace)
			&& path.equals(((ResourceKey)o).path);
	}

	@Override
	public int hashCode()
	{
		return Objects.hash(namespace, path);
	}

	@Override
	public String toString()
	{
		return namespace + "/" + path;
	}
}
