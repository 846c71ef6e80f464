// Stand-in for the platform's builder of a structure layout's extended runtime metadata; only what this module calls.
package com.e1c.g5rt.appengine.core.mdd.common.struct.md;

import com.e1c.g5rt.types.struct.IG5StructuralType;

import java.util.List;

public final class StructureLayoutExRtMetadataBuilder
	extends LayoutBuilderBase<StructureLayoutExRtMetadataBuilder, IFieldExRtMetadata>
{
	record LayoutEx(IG5StructuralType type, List<IFieldExRtMetadata> fieldsMd, List<IConstructorRtMetadata> ctorsMd,
		List<Object> getAnnotations) implements IStructureLayoutExRtMetadata
	{
	}

	private StructureLayoutExRtMetadataBuilder()
	{
	}

	public static StructureLayoutExRtMetadataBuilder create()
	{
		return new StructureLayoutExRtMetadataBuilder();
	}

	public IStructureLayoutExRtMetadata build()
	{
		return new LayoutEx(requireType(), fieldsMd, ctorsMd, annotationList());
	}
}
