// Stand-in for the platform's extended runtime metadata of a structure layout; only what this module calls.
package com.e1c.g5rt.appengine.core.mdd.common.struct.md;

import com.e1c.g5rt.appengine.core.mdd.model.id.MetadataPath;
import com.e1c.g5rt.appengine.core.mdd.model.id.RtMetadataPath;
import com.e1c.g5rt.types.struct.IG5StructuralType;
import com.e1c.g5rt.types.utils.QName;
import com.e1c.g5rt.types.utils.QNames;

import java.util.List;

/**
 * A structure layout whose fields carry initial values and facets, stored at
 * {@code StructLayoutEx/<full English name>}.
 */
public interface IStructureLayoutExRtMetadata extends IStructureLayoutRtMetadata
{
	String ROOT = "StructLayoutEx";

	@Override
	List<? extends IFieldExRtMetadata> fieldsMd();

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

	static MetadataPath<IStructureLayoutExRtMetadata> typedPath(QName name)
	{
		return new MetadataPath<>(IStructureLayoutExRtMetadata.class, path(name));
	}

	static boolean isStructureLayoutExRtMetadata(RtMetadataPath path)
	{
		return IStructureLayoutRtMetadata.typeNameOf(ROOT, path) != null;
	}

	static QName getTypeQName(RtMetadataPath path)
	{
		QName name = IStructureLayoutRtMetadata.typeNameOf(ROOT, path);
		if (name == null)
		{
			throw new IllegalArgumentException("Not an extended structure layout path: " + path);
		}
		return name;
	}
}
