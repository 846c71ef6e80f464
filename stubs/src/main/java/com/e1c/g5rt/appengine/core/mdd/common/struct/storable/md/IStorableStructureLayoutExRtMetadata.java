// Stand-in for the platform's extended runtime metadata of a storable structure layout; only what this module calls.
package com.e1c.g5rt.appengine.core.mdd.common.struct.storable.md;

import com.e1c.g5rt.appengine.core.mdd.common.struct.md.IStructureLayoutExRtMetadata;

import java.util.List;

public interface IStorableStructureLayoutExRtMetadata
	extends IStructureLayoutExRtMetadata, IStorableStructureLayoutRtMetadata
{
	@Override
	List<? extends IStorableStructureFieldExRtMetadata> fieldsMd();
}
