// Plain stand-in for the datalayer engine's schema of a stored field; only what this module calls.
package com.e1c.g5rt.appengine.core.datalayer.common.schema.struct.md;

import com.e1c.annotations.Nullable;
import com.e1c.g5.datalayer.types.TypeDomain;
import com.e1c.g5rt.appengine.core.mdd.common.facets.IValueFacetRtMetadata;
import com.e1c.g5rt.appengine.core.mdd.common.value.Value;

import java.util.List;

/**
 * A stored field: its short names, type domain, facets and initial value.
 */
public record FieldMetadata(String enName, String ruName, TypeDomain domain, List<IValueFacetRtMetadata> facets,
	@Nullable Value initValue)
{
	public FieldMetadata
	{
		facets = List.copyOf(facets);
	}
}
