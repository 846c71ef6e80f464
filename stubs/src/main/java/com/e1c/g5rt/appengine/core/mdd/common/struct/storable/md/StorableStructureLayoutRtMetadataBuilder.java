// Stand-in for the platform's builder of a storable structure layout's runtime metadata; only what this module calls.
package com.e1c.g5rt.appengine.core.mdd.common.struct.storable.md;

import com.e1c.g5rt.appengine.core.mdd.common.struct.md.IConstructorRtMetadata;
import com.e1c.g5rt.appengine.core.mdd.common.struct.md.LayoutBuilderBase;
import com.e1c.g5rt.types.struct.IG5StructuralType;

import java.util.List;

public final class StorableStructureLayoutRtMetadataBuilder
	extends LayoutBuilderBase<StorableStructureLayoutRtMetadataBuilder, IStorableStructureFieldRtMetadata>
{
	record StorableLayout(IG5StructuralType type, List<IStorableStructureFieldRtMetadata> fieldsMd,
		List<IConstructorRtMetadata> ctorsMd, List<Object> getAnnotations) implements IStorableStructureLayoutRtMetadata
	{
	}

	private StorableStructureLayoutRtMetadataBuilder()
	{
	}

	public static StorableStructureLayoutRtMetadataBuilder create()
	{
		return new StorableStructureLayoutRtMetadataBuilder();
	}

	public IStorableStructureLayoutRtMetadata build()
	{
		return new StorableLayout(requireType(), fieldsMd, ctorsMd, annotationList());
	}
}
