// Stand-in for the platform's structure value in runtime metadata; only what this module calls.
package com.e1c.g5rt.appengine.core.mdd.common.value;

import com.e1c.g5rt.types.IG5Type;
import com.e1c.g5rt.types.utils.QNames;
import com.google.common.collect.ImmutableMap;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

/**
 * A structure value: its structural type and the values of its fields, by field name, in order.
 */
public record StructureValueRtMetadata(IG5Type type, Map<QNames, Value> fields) implements Value
{
	public StructureValueRtMetadata
	{
		Objects.requireNonNull(type);
		fields = ImmutableMap.copyOf(fields);
	}

	public static StructureValueBuilder builder()
	{
		return new StructureValueBuilder();
	}

	@Override
	public Set<IG5Type> getValueType()
	{
		return Collections.singleton(type);
	}

	@Override
	public String toString()
	{
		return type.getSignature(com.e1c.g5rt.utils.common.LangAlias.DEFAULT) + fields;
	}

	public static final class StructureValueBuilder
	{
		private IG5Type type;
		private final Map<QNames, Value> fields = new LinkedHashMap<>();

		private StructureValueBuilder()
		{
		}

		public StructureValueBuilder setType(IG5Type type)
		{
			this.type = type;
			return this;
		}

		public StructureValueBuilder addField(QNames name, Value value)
		{
			fields.put(Objects.requireNonNull(name), Objects.requireNonNull(value));
			return this;
		}

		public StructureValueRtMetadata build()
		{
			return new StructureValueRtMetadata(type, fields);
		}
	}
}
