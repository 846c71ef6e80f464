// Stand-in for the platform's reader of the type references a YAML element holds; only what this module calls.
package com.e1c.g5rt.appengine.core.designtime.source.project.yaml;

import com.e1c.g5rt.appengine.core.designtime.model.Attribute;
import com.e1c.g5rt.appengine.core.designtime.model.DesignElementModel;
import com.e1c.g5rt.types.G5TypeSet;
import com.e1c.g5rt.types.G5TypeSpec;
import com.e1c.g5rt.types.IG5Type;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

/**
 * Finds the types an element refers to: the types of its attributes.
 */
public final class YamlReferenceParser
{
	/**
	 * A referenced type. A full-path reference needs the type's own metadata; otherwise only its name.
	 */
	public static final class YamlReference
	{
		public final G5TypeSpec target;
		private final boolean fullPath;

		public YamlReference(G5TypeSpec target, boolean fullPath)
		{
			this.target = Objects.requireNonNull(target);
			this.fullPath = fullPath;
		}

		public boolean isFullPath()
		{
			return fullPath;
		}

		@Override
		public boolean equals(Object o)
		{
			return o instanceof YamlReference && target.equals(((YamlReference)o).target)
				&& fullPath == ((YamlReference)o).fullPath;
		}

		@Override
		public int hashCode()
		{
			return Objects.hash(target, fullPath);
		}

		@Override
		public String toString()
		{
			return target.getQNames() + (fullPath ? " (full)" : "");
		}
	}

	private YamlReferenceParser()
	{
	}

	/**
	 * The specs of the attribute types of the element, each once, as full-path references.
	 */
	public static List<YamlReference> referencesOf(DesignElementModel element)
	{
		Set<YamlReference> result = new LinkedHashSet<>();
		for (Attribute attribute : element.getAttributes())
		{
			G5TypeSet types = attribute.getTypes();
			if (types == null)
			{
				continue;
			}
			for (IG5Type type : types)
			{
				result.add(new YamlReference(type.getSpec(), true));
			}
		}
		return new ArrayList<>(result);
	}
}
