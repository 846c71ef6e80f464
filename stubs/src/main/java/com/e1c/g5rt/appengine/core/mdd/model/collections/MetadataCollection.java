// Stand-in for the platform's runtime-metadata collection; only what this module calls.
package com.e1c.g5rt.appengine.core.mdd.model.collections;

import java.util.Collection;
import java.util.Collections;

import java8.util.stream.Stream;
import java8.util.stream.StreamSupport;

/**
 * A set-like collection field of runtime metadata (wrapped by {@link CollectionConverters#wrap}, a {@code Set}).
 */
public interface MetadataCollection<T> extends Collection<T>
{
	static <T> MetadataCollection<T> empty()
	{
		return CollectionConverters.wrap(Collections.<T>emptySet());
	}

	default Stream<T> stream8()
	{
		return StreamSupport.stream(this);
	}
}
