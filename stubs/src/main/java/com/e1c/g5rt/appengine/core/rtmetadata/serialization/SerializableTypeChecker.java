// Stand-in for the platform's check of storable constant values; only what this module calls.
package com.e1c.g5rt.appengine.core.rtmetadata.serialization;

import com.e1c.g5rt.types.base.UndefinedG5Type;
import com.google.common.collect.ImmutableSet;

import java.math.BigDecimal;
import java.util.UUID;

import javax.inject.Inject;

import org.threeten.bp.Duration;
import org.threeten.bp.Instant;
import org.threeten.bp.LocalDate;
import org.threeten.bp.LocalDateTime;
import org.threeten.bp.LocalTime;

/**
 * Tells whether a plain value can be stored in runtime metadata as a constant.
 */
public class SerializableTypeChecker
{
	private static final ImmutableSet<Class<?>> CONSTANT_CLASSES = ImmutableSet.of(String.class, Boolean.class,
		BigDecimal.class, Integer.class, Long.class, UUID.class, LocalDate.class, LocalTime.class,
		LocalDateTime.class, Instant.class, Duration.class);

	@Inject
	public SerializableTypeChecker()
	{
	}

	public boolean isSerializable(Object value)
	{
		return value == UndefinedG5Type.VALUE_INSTANCE || value != null
			&& (CONSTANT_CLASSES.contains(value.getClass()) || value instanceof Enum);
	}
}
