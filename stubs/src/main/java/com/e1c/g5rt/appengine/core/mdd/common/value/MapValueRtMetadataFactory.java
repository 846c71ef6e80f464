// Stand-in for the platform's map value in runtime metadata; only what this module calls.
package com.e1c.g5rt.appengine.core.mdd.common.value;

import com.e1c.g5rt.types.IG5Type;
import com.google.common.collect.ImmutableMap;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

/**
 * A map value: its map type and its entries in order (a repeated key keeps its last value).
 */
public record MapValueRtMetadataFactory(IG5Type type, Map<Value, Value> entries) implements Value
{
	public MapValueRtMetadataFactory
	{
		Objects.requireNonNull(type);
		entries = ImmutableMap.copyOf(entries);
	}

	public static Builder builder()
	{
		return new Builder();
	}

	public static MapValueRtMetadataFactory createEmptyMap(IG5Type mapType)
	{
		return new MapValueRtMetadataFactory(mapType, Map.of());
	}

	@Override
	public Set<IG5Type> getValueType()
	{
		return Collections.singleton(type);
	}

	@Override
	public String toString()
	{
		return entries.toString();
	}

	public static final class Builder
	{
		private IG5Type type;
		private final Map<Value, Value> entries = new LinkedHashMap<>();

		private Builder()
		{
		}

		public Builder setType(IG5Type type)
		{
			this.type = type;
			return this;
		}

		public Builder addEntry(Value key, Value value)
		{
			entries.put(Objects.requireNonNull(key), Objects.requireNonNull(value));
			return this;
		}

		public MapValueRtMetadataFactory build()
		{
			return new MapValueRtMetadataFactory(type, entries);
		}
	}
}
