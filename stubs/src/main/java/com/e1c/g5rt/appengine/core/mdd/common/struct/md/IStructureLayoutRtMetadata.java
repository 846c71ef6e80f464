// Stand-in for the platform's runtime metadata of a structure layout; only what this module calls.
package com.e1c.g5rt.appengine.core.mdd.common.struct.md;

import com.e1c.g5rt.types.struct.layout.IStructureLayout;
import com.e1c.annotations.Nullable;
import com.e1c.g5rt.appengine.core.mdd.model.id.RtMetadataPath;
import com.e1c.g5rt.appengine.core.mdd.model.rtmetadata.IRtMetadata;
import com.e1c.g5rt.types.struct.IG5StructuralType;
import com.e1c.g5rt.types.utils.Name;
import com.e1c.g5rt.types.utils.NamespaceUtils;
import com.e1c.g5rt.types.utils.QName;
import com.e1c.g5rt.types.utils.QNames;

import java.util.List;

/**
 * The layout of a structural type: its fields, constructors and annotations, stored at
 * {@code StructLayout/<full English name>}.
 */
public interface IStructureLayoutRtMetadata extends IRtMetadata, IStructureLayout
{
	String ROOT = "StructLayout";

	IG5StructuralType type();

	List<? extends IFieldRtMetadata> fieldsMd();

	@Override
	default List<? extends IFieldRtMetadata> fields()
	{
		return fieldsMd();
	}

	List<IConstructorRtMetadata> ctorsMd();

	List<Object> getAnnotations();

	static RtMetadataPath path(QName name)
	{
		return new RtMetadataPath(ROOT, name.getFullName());
	}

	static RtMetadataPath path(QNames names)
	{
		return path(names.en());
	}

	static RtMetadataPath path(IG5StructuralType type)
	{
		return path(type.getSpec().getQNames());
	}

	static boolean isStructureLayoutRtMetadata(RtMetadataPath path)
	{
		return typeNameOf(ROOT, path) != null;
	}

	static QName getTypeQName(RtMetadataPath path)
	{
		QName name = typeNameOf(ROOT, path);
		if (name == null)
		{
			throw new IllegalArgumentException("Not a structure layout path: " + path);
		}
		return name;
	}

	/**
	 * The qualified type name of a path {@code <root>/<full name>}, or null if the path is not of that form.
	 */
	static @Nullable QName typeNameOf(String root, RtMetadataPath path)
	{
		if (path.getSegmentsCount() != 2 || !root.equals(path.getSegment(0)))
		{
			return null;
		}
		Name name = NamespaceUtils.parseFullName(path.getSegment(1));
		return name instanceof QName q ? q : null;
	}
}
