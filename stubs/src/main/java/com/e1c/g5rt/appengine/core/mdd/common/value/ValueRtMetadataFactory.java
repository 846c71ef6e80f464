// Stand-in for the platform's constant value in runtime metadata; only what this module calls.
package com.e1c.g5rt.appengine.core.mdd.common.value;

import com.e1c.g5rt.types.G5Types;
import com.e1c.g5rt.types.IG5Type;
import com.e1c.g5rt.types.base.UndefinedG5Type;

import java.math.BigDecimal;
import java.util.Collections;
import java.util.Objects;
import java.util.Set;

/**
 * A constant value: a plain Java value (string, number, boolean, date...) of a base type.
 */
public final class ValueRtMetadataFactory implements Value
{
	public static final ValueRtMetadataFactory UNDEFINED = new ValueRtMetadataFactory(UndefinedG5Type.VALUE_INSTANCE);

	private final Object rawValue;

	private ValueRtMetadataFactory(Object rawValue)
	{
		this.rawValue = Objects.requireNonNull(rawValue);
	}

	public static ValueRtMetadataFactory createConstant(Object rawValue)
	{
		return new ValueRtMetadataFactory(rawValue);
	}

	public static ValueRtMetadataFactory of(Object rawValue)
	{
		return createConstant(rawValue);
	}

	public Object getRawValue()
	{
		return rawValue;
	}

	@Override
	public Set<IG5Type> getValueType()
	{
		IG5Type type = G5Types.tryGetTypeFromObject(rawValue);
		return type == null ? Collections.emptySet() : Collections.singleton(type);
	}

	// Numbers compare by value, not by scale.
	@Override
	public boolean equals(Object o)
	{
		if (!(o instanceof ValueRtMetadataFactory))
		{
			return false;
		}
		Object other = ((ValueRtMetadataFactory)o).rawValue;
		if (rawValue instanceof BigDecimal && other instanceof BigDecimal)
		{
			return ((BigDecimal)rawValue).compareTo((BigDecimal)other) == 0;
		}
		return rawValue.equals(other);
	}

	@Override
	public int hashCode()
	{
		return rawValue instanceof BigDecimal ? ((BigDecimal)rawValue).stripTrailingZeros().hashCode()
			: rawValue.hashCode();
	}

	@Override
	public String toString()
	{
		return rawValue instanceof BigDecimal ? ((BigDecimal)rawValue).toPlainString() : rawValue.toString();
	}
}
