// Stand-in for the platform's reference to a type by name; only what this module calls.
package com.e1c.g5rt.appengine.core.mdd.common.types;

import com.e1c.g5rt.appengine.core.mdd.model.id.RtMetadataPath;
import com.e1c.g5rt.types.G5TypeSpec;
import com.e1c.g5rt.types.utils.QName;
import com.e1c.g5rt.types.utils.QNames;
import com.e1c.g5rt.utils.common.LangAlias;

/**
 * Metadata paths of type references: {@code Types/<name>} is the root of every type with that short name and
 * {@code Types/<name>/<namespace>} the path of one qualified type, so a dependency on the root covers them all.
 */
public interface ITypeReference
{
	String ROOT = "Types";

	static RtMetadataPath getPath(QName name)
	{
		return getPathForTypeNameRoot(name.getName()).createChildPath(name.getNamespace().asString());
	}

	static RtMetadataPath getPath(G5TypeSpec spec, LangAlias lang)
	{
		return getPath(spec.getQNames().getQName(lang));
	}

	static RtMetadataPath getPathForTypeNameRoot(String name)
	{
		return new RtMetadataPath(ROOT, name);
	}

	static RtMetadataPath getPathForTypeNameRoot(QNames names, LangAlias lang)
	{
		return getPathForTypeNameRoot(names.getName(lang));
	}
}
