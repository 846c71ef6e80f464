// Stand-in for the platform's runtime metadata of a structure layout declared in xBSL; only what this module calls.
package com.e1c.g5rt.appengine.core.mdd.common.struct.md;

import com.e1c.annotations.Nullable;
import com.e1c.g5rt.appengine.core.mdd.common.value.Value;

import java.util.List;

/**
 * A layout of a structure declared in an xBSL module; its fields keep the initial value the module gives.
 */
public interface IBslStructureLayoutRtMetadata extends IStructureLayoutRtMetadata
{
	@Override
	List<BslStructureFieldRtMetadata> fieldsMd();

	interface BslStructureFieldRtMetadata extends IFieldRtMetadata
	{
		@Nullable
		Value initValue();
	}
}
