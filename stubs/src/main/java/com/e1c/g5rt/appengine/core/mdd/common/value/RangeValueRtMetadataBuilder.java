// Stand-in for the platform's builder of range values in runtime metadata; only what this module calls.
package com.e1c.g5rt.appengine.core.mdd.common.value;

import com.e1c.g5rt.types.IG5Type;

import java.util.Collections;
import java.util.Objects;
import java.util.Set;

/**
 * Builds a range value: its range type and its two bounds.
 */
public final class RangeValueRtMetadataBuilder
{
	private IG5Type type;
	private Value from;
	private Value to;

	private RangeValueRtMetadataBuilder()
	{
	}

	public static RangeValueRtMetadataBuilder create()
	{
		return new RangeValueRtMetadataBuilder();
	}

	public RangeValueRtMetadataBuilder setType(IG5Type type)
	{
		this.type = type;
		return this;
	}

	public RangeValueRtMetadataBuilder setFrom(Value from)
	{
		this.from = from;
		return this;
	}

	public RangeValueRtMetadataBuilder setTo(Value to)
	{
		this.to = to;
		return this;
	}

	public RangeValueRtMetadata build()
	{
		return new RangeValueRtMetadata(type, from, to);
	}

	public record RangeValueRtMetadata(IG5Type type, Value from, Value to) implements Value
	{
		public RangeValueRtMetadata
		{
			Objects.requireNonNull(type);
			Objects.requireNonNull(from);
			Objects.requireNonNull(to);
		}

		@Override
		public Set<IG5Type> getValueType()
		{
			return Collections.singleton(type);
		}

		@Override
		public String toString()
		{
			return "[" + from + ", " + to + "]";
		}
	}
}
