// Stand-in for the platform's extended runtime metadata of a storable structure field; only what this module calls.
package com.e1c.g5rt.appengine.core.mdd.common.struct.storable.md;

import com.e1c.g5rt.appengine.core.mdd.common.struct.md.IFieldExRtMetadata;

public interface IStorableStructureFieldExRtMetadata extends IFieldExRtMetadata, IStorableStructureFieldRtMetadata
{
}
