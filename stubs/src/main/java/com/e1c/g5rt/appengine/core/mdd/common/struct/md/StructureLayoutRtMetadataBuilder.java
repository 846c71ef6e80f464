// Stand-in for the platform's builder of a structure layout's runtime metadata; only what this module calls.
package com.e1c.g5rt.appengine.core.mdd.common.struct.md;

import com.e1c.g5rt.types.struct.IG5StructuralType;

import java.util.List;

public final class StructureLayoutRtMetadataBuilder
	extends LayoutBuilderBase<StructureLayoutRtMetadataBuilder, IFieldRtMetadata>
{
	record Layout(IG5StructuralType type, List<IFieldRtMetadata> fieldsMd, List<IConstructorRtMetadata> ctorsMd,
		List<Object> getAnnotations) implements IStructureLayoutRtMetadata
	{
	}

	private StructureLayoutRtMetadataBuilder()
	{
	}

	public static StructureLayoutRtMetadataBuilder create()
	{
		return new StructureLayoutRtMetadataBuilder();
	}

	public IStructureLayoutRtMetadata build()
	{
		return new Layout(requireType(), fieldsMd, ctorsMd, annotationList());
	}
}
