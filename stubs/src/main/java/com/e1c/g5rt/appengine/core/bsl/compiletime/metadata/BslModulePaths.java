// Stand-in for the platform's layout of xBSL module metadata paths; only what this module calls.
package com.e1c.g5rt.appengine.core.bsl.compiletime.metadata;

import com.e1c.g5rt.appengine.core.mdd.common.types.TypeCategory;
import com.e1c.g5rt.appengine.core.mdd.model.id.MetadataPath;
import com.e1c.g5rt.appengine.core.mdd.model.id.RtMetadataPath;
import com.e1c.g5rt.appengine.core.rtmetadata.api.IEnvironmentType;
import com.e1c.g5rt.types.utils.Namespace;
import com.e1c.g5rt.utils.common.LangAlias;

import java.util.ArrayList;
import java.util.List;

/**
 * Module metadata lives under {@code <root>/<owner full name>/<environment id>/<namespace>}.
 */
final class BslModulePaths
{
	private BslModulePaths()
	{
	}

	static <T> MetadataPath<T> forType(Class<T> type, RtMetadataPath root, TypeCategory owner)
	{
		return new MetadataPath<>(type, root.createChildPath(owner.getQNames().getFullName(LangAlias.DEFAULT)));
	}

	static <T> MetadataPath<T> forModule(Class<T> type, RtMetadataPath root, TypeCategory owner,
		IEnvironmentType environment, Namespace namespace)
	{
		return new MetadataPath<>(type, forType(type, root, owner).toPath()
			.createChildPath(String.valueOf(environment.id()), namespace.asString()));
	}

	/**
	 * A path under the root made of the '/'-separated parts of the value.
	 */
	static <T> MetadataPath<T> forValue(Class<T> type, RtMetadataPath root, String value)
	{
		List<String> segments = new ArrayList<>(root.getSegments());
		for (String part : value.split("/"))
		{
			if (!part.isEmpty())
			{
				segments.add(part);
			}
		}
		return new MetadataPath<>(type, new RtMetadataPath(segments));
	}
}
