// Stand-in for the platform's runtime-metadata value serializer contract; only what this module calls.
package com.e1c.g5rt.appengine.core.rtmetadata.serialization.spi;

import java.util.Collection;
import java.util.Collections;

/**
 * Stores values of type {@code T} (and its subtypes) in runtime metadata as values of type {@code S}, under a
 * type name.
 */
public interface Serializer<T, S>
{
	Class<T> getType();

	/**
	 * The concrete subtypes of {@link #getType()} this serializer also handles; none by default.
	 */
	default Collection<Class<? extends T>> getSubtypes()
	{
		return Collections.emptyList();
	}

	Class<S> getSerializedType();

	String getTypeName();

	S serialize(T value, WriteContext context);

	T deserialize(S value, ReadContext context);

	/**
	 * What a serializer sees while metadata is written.
	 */
	interface WriteContext
	{
	}

	/**
	 * What a serializer sees while metadata is read.
	 */
	interface ReadContext
	{
	}
}
