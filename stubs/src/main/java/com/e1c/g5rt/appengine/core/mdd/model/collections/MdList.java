// Stand-in for the platform's runtime-metadata list; only what this module calls.
package com.e1c.g5rt.appengine.core.mdd.model.collections;

import java.util.Collections;
import java.util.List;

/**
 * A list field of runtime metadata: a plain {@link List}.
 */
public interface MdList<T> extends List<T>
{
	static <T> MdList<T> empty()
	{
		return CollectionConverters.freezeList(Collections.<T>emptyList());
	}
}
