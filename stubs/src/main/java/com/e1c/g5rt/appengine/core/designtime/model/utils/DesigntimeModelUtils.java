// Stand-in for the platform's helpers over the design-time model; only what this module calls.
package com.e1c.g5rt.appengine.core.designtime.model.utils;

import com.e1c.annotations.Nullable;
import com.e1c.g5rt.appengine.core.designtime.model.DesignElementModel;
import com.e1c.g5rt.appengine.core.designtime.model.ImportedModule;
import com.e1c.g5rt.types.utils.INamespaceRegistry;
import com.e1c.g5rt.types.utils.Namespace;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Set;

import org.eclipse.emf.ecore.EObject;

public final class DesigntimeModelUtils
{
	/**
	 * The nearest design element that is or contains the object; null if none.
	 */
	public static @Nullable DesignElementModel toDesignElement(EObject object)
	{
		return findParent(object, DesignElementModel.class);
	}

	/**
	 * The outermost design element that is or contains the object; null if none.
	 */
	public static @Nullable DesignElementModel getOwnerModel(EObject object)
	{
		DesignElementModel result = null;
		for (EObject current = object; current != null; current = current.eContainer())
		{
			if (current instanceof DesignElementModel)
			{
				result = (DesignElementModel)current;
			}
		}
		return result;
	}

	/**
	 * The object itself or its nearest container (for an EObject) of the given type; null if none.
	 */
	public static @Nullable <T> T findParent(@Nullable Object object, Class<T> type)
	{
		Object current = object;
		while (current != null && !type.isInstance(current))
		{
			current = current instanceof EObject ? ((EObject)current).eContainer() : null;
		}
		return type.cast(current);
	}

	/**
	 * The namespaces the imports name, in order and without repeats. The registry is where they are looked up at
	 * run time; the namespaces are kept whether it knows them or not (unknown ones are reported by the imports check).
	 */
	public static Set<Namespace> resolveImports(INamespaceRegistry registry, Collection<? extends ImportedModule> imports)
	{
		Set<Namespace> result = new LinkedHashSet<>();
		for (ImportedModule imported : imports)
		{
			if (imported.getNamespace() != null)
			{
				result.add(imported.getNamespace());
			}
		}
		return result;
	}

	/**
	 * The runtime name of a design-time name: the name without surrounding blanks.
	 */
	public static String toRtName(String name)
	{
		return name.trim();
	}

	private DesigntimeModelUtils()
	{
	}
}
