// Stand-in for the platform's builder of an xBSL structure layout's runtime metadata; only what this module calls.
package com.e1c.g5rt.appengine.core.mdd.common.struct.md;

import com.e1c.annotations.Nullable;
import com.e1c.g5rt.appengine.core.mdd.common.struct.md.IBslStructureLayoutRtMetadata.BslStructureFieldRtMetadata;
import com.e1c.g5rt.appengine.core.mdd.common.value.Value;
import com.e1c.g5rt.types.G5TypeSet;
import com.e1c.g5rt.types.struct.IG5StructuralType;
import com.e1c.g5rt.types.utils.QNames;

import java.util.List;

public final class BslStructureLayoutRtMetadataBuilder
	extends LayoutBuilderBase<BslStructureLayoutRtMetadataBuilder, BslStructureFieldRtMetadata>
{
	record BslLayout(IG5StructuralType type, List<BslStructureFieldRtMetadata> fieldsMd,
		List<IConstructorRtMetadata> ctorsMd, List<Object> getAnnotations) implements IBslStructureLayoutRtMetadata
	{
	}

	record BslField(QNames names, G5TypeSet types, boolean isReadOnly, boolean isOverride, boolean hasInitialValue,
		List<Object> annotations, @Nullable Value initValue) implements BslStructureFieldRtMetadata
	{
	}

	private BslStructureLayoutRtMetadataBuilder()
	{
	}

	public static BslStructureLayoutRtMetadataBuilder create()
	{
		return new BslStructureLayoutRtMetadataBuilder();
	}

	public IBslStructureLayoutRtMetadata build()
	{
		return new BslLayout(requireType(), fieldsMd, ctorsMd, annotationList());
	}

	public static final class BslStructureFieldRtMetadataBuilder extends FieldBuilderBase<BslStructureFieldRtMetadataBuilder>
	{
		private @Nullable Value initValue;

		private BslStructureFieldRtMetadataBuilder()
		{
		}

		public static BslStructureFieldRtMetadataBuilder create()
		{
			return new BslStructureFieldRtMetadataBuilder();
		}

		public BslStructureFieldRtMetadataBuilder setInitValue(@Nullable Value initValue)
		{
			this.initValue = initValue;
			return this;
		}

		public BslStructureFieldRtMetadata build()
		{
			return new BslField(requireNames(), typesOrEmpty(), readOnly, override, hasInitialValue, annotationList(),
				initValue);
		}
	}
}
