// Stand-in for the platform's builder of a storable structure layout's extended runtime metadata; what plug-ins call.
package com.e1c.g5rt.appengine.core.mdd.common.struct.storable.md;

import com.e1c.g5rt.appengine.core.mdd.common.struct.md.IConstructorRtMetadata;
import com.e1c.g5rt.appengine.core.mdd.common.struct.md.LayoutBuilderBase;
import com.e1c.g5rt.types.struct.IG5StructuralType;

import java.util.List;

public final class StorableStructureLayoutExRtMetadataBuilder
	extends LayoutBuilderBase<StorableStructureLayoutExRtMetadataBuilder, IStorableStructureFieldExRtMetadata>
{
	record StorableLayoutEx(IG5StructuralType type, List<IStorableStructureFieldExRtMetadata> fieldsMd,
		List<IConstructorRtMetadata> ctorsMd, List<Object> getAnnotations) implements IStorableStructureLayoutExRtMetadata
	{
	}

	private StorableStructureLayoutExRtMetadataBuilder()
	{
	}

	public static StorableStructureLayoutExRtMetadataBuilder create()
	{
		return new StorableStructureLayoutExRtMetadataBuilder();
	}

	public IStorableStructureLayoutExRtMetadata build()
	{
		return new StorableLayoutEx(requireType(), fieldsMd, ctorsMd, annotationList());
	}
}
