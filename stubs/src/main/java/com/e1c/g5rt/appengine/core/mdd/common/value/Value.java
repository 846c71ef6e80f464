// Stand-in for the platform's value in runtime metadata; only what this module calls.
package com.e1c.g5rt.appengine.core.mdd.common.value;

import com.e1c.g5rt.appengine.core.mdd.model.rtmetadata.IRtMetadata;
import com.e1c.g5rt.types.IG5Type;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * A value stored in runtime metadata (a default, an initial value, a facet bound): immutable, compared by
 * content.
 */
public interface Value extends IRtMetadata
{
	/**
	 * The value of a plain object: the object itself when it is a value, else a constant; {@code null} stays null.
	 */
	static Value fromObject(Object object)
	{
		return object == null || object instanceof Value ? (Value)object
			: ValueRtMetadataFactory.createConstant(object);
	}

	/**
	 * The types of the value (one type for a plain value).
	 */
	Set<IG5Type> getValueType();

	/**
	 * Whether a holder of the allowed types can hold this value.
	 */
	default boolean conformsTo(Set<IG5Type> allowedTypes)
	{
		return IG5Type.canHoldValue(allowedTypes, getValueType());
	}

	default boolean isValueEquals(Value other)
	{
		return equals(other);
	}

	/**
	 * Collects values by their positions and tells which were seen more than once.
	 */
	final class DuplicateTracker
	{
		private final Map<Value, List<Integer>> positions = new LinkedHashMap<>();

		public void track(Value value, int index)
		{
			positions.computeIfAbsent(value, v -> new ArrayList<>()).add(index);
		}

		/**
		 * The values seen more than once, in the order they were first seen.
		 */
		public List<Entry> getDuplicates()
		{
			List<Entry> result = new ArrayList<>();
			for (Map.Entry<Value, List<Integer>> e : positions.entrySet())
			{
				if (e.getValue().size() > 1)
				{
					result.add(new Entry(e.getKey()));
				}
			}
			return result;
		}

		/**
		 * A value seen more than once.
		 */
		public static final class Entry
		{
			private final Value value;

			Entry(Value value)
			{
				this.value = value;
			}

			public Value getValue()
			{
				return value;
			}
		}
	}
}
