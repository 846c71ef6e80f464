// Stand-in for the platform's content of a project resource file; only what this module calls.
package com.e1c.g5rt.appengine.core.mdd.common.resources;

import com.google.common.collect.ImmutableMap;

import java.util.Map;
import java.util.Objects;
import java.util.function.Supplier;

/**
 * A resource file to store: its key, its content (read on demand) and its properties. Equal by key and
 * properties.
 */
public final class ResourceContent
{
	private final ResourceKey key;
	private final Supplier<byte[]> content;
	private final ImmutableMap<String, String> properties;

	public ResourceContent(ResourceKey key, Supplier<byte[]> content, Map<String, String> properties)
	{
		this.key = Objects.requireNonNull(key);
		this.content = Objects.requireNonNull(content);
		this.properties = ImmutableMap.copyOf(properties);
	}

	/**
	 * The resource's name: its key written as {@code namespace/path}.
	 */
	public String getName()
	{
		return key.toString();
	}

	@Override
	public boolean equals(Object o)
	{
		return o instanceof ResourceContent && key.equals(((ResourceContent)o).key)
			&& properties.equals(((ResourceContent)o).properties);
	}

	@Override
	public int hashCode()
	{
		return Objects.hash(key, properties);
	}

	@Override
	public String toString()
	{
		return getName();
	}
}
