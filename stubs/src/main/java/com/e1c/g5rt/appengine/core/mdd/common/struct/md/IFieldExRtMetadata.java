// Stand-in for the platform's extended runtime metadata of a structure field; only what this module calls.
package com.e1c.g5rt.appengine.core.mdd.common.struct.md;

import com.e1c.annotations.Nullable;
import com.e1c.g5rt.appengine.core.mdd.common.facets.IValueFacetRtMetadata;
import com.e1c.g5rt.appengine.core.mdd.common.value.Value;

import java.util.List;

/**
 * A field with its computed initial value and the facets of its primary type.
 */
public interface IFieldExRtMetadata extends IFieldRtMetadata
{
	@Nullable
	Value initValue();

	List<IValueFacetRtMetadata> primaryFacets();
}
