// Stand-in for the platform's type helpers; only what this module calls.
package com.e1c.g5rt.types;

import com.e1c.g5rt.types.base.BooleanG5Type;
import com.e1c.g5rt.types.base.DateG5Type;
import com.e1c.g5rt.types.base.DateTimeG5Type;
import com.e1c.g5rt.types.base.DurationG5Type;
import com.e1c.g5rt.types.base.InstantG5Type;
import com.e1c.g5rt.types.base.NumberG5Type;
import com.e1c.g5rt.types.base.StringG5Type;
import com.e1c.g5rt.types.base.TimeG5Type;
import com.e1c.g5rt.types.base.TypeG5Type;
import com.e1c.g5rt.types.base.UndefinedG5Type;
import com.e1c.g5rt.types.base.UuidG5Type;
import com.e1c.g5rt.utils.common.Term;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.UUID;

import org.threeten.bp.Duration;
import org.threeten.bp.Instant;
import org.threeten.bp.LocalDate;
import org.threeten.bp.LocalDateTime;
import org.threeten.bp.LocalTime;

public final class G5Types
{
	/**
	 * The word for a type that is not known (an empty type set).
	 */
	public static final Term UNKNOWN = Term.term("Unknown", "Неизвестно");

	private G5Types()
	{
	}

	/**
	 * The base type of a plain value, or null when the value is not one of the base types.
	 */
	public static IG5Type tryGetTypeFromObject(Object value)
	{
		if (value == UndefinedG5Type.VALUE_INSTANCE)
		{
			return UndefinedG5Type.INSTANCE;
		}
		if (value instanceof String)
		{
			return StringG5Type.INSTANCE;
		}
		if (value instanceof BigDecimal || value instanceof BigInteger || value instanceof Integer
			|| value instanceof Long)
		{
			return NumberG5Type.INSTANCE;
		}
		if (value instanceof Boolean)
		{
			return BooleanG5Type.INSTANCE;
		}
		if (value instanceof UUID)
		{
			return UuidG5Type.INSTANCE;
		}
		if (value instanceof LocalDate)
		{
			return DateG5Type.INSTANCE;
		}
		if (value instanceof LocalDateTime)
		{
			return DateTimeG5Type.INSTANCE;
		}
		if (value instanceof LocalTime)
		{
			return TimeG5Type.INSTANCE;
		}
		if (value instanceof Instant)
		{
			return InstantG5Type.INSTANCE;
		}
		if (value instanceof Duration)
		{
			return DurationG5Type.INSTANCE;
		}
		if (value instanceof IG5Type)
		{
			return TypeG5Type.INSTANCE;
		}
		return null;
	}
}
