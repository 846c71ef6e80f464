// Stand-in for the platform's runtime metadata of a storable structure layout; only what this module calls.
package com.e1c.g5rt.appengine.core.mdd.common.struct.storable.md;

import com.e1c.g5rt.appengine.core.mdd.common.struct.md.IStructureLayoutRtMetadata;

import java.util.List;

public interface IStorableStructureLayoutRtMetadata extends IStructureLayoutRtMetadata
{
	@Override
	List<? extends IStorableStructureFieldRtMetadata> fieldsMd();
}
