// Stand-in for the platform's helpers over model features; only what this module calls.
package com.e1c.g5rt.appengine.core.designtime.model.utils;

import com.e1c.annotations.Nullable;
import com.e1c.g5rt.appengine.core.designtime.model.ProjectElement;
import com.e1c.g5rt.types.utils.Namespace;
import com.e1c.g5rt.types.utils.QName;
import com.e1c.g5rt.types.utils.QNames;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;

public final class ModelUtils
{
	/**
	 * The project element that is or contains the object; null if none.
	 */
	public static @Nullable ProjectElement getProjectElement(EObject object)
	{
		return DesigntimeModelUtils.findParent(object, ProjectElement.class);
	}

	/**
	 * The names of a feature: its class's name as the namespace and the feature's name, e.g. Catalog::onCreate.
	 */
	public static QNames getFeatureDescriptor(EStructuralFeature feature)
	{
		EClass owner = feature.getEContainingClass();
		Namespace namespace = Namespace.create(owner == null || owner.getName() == null ? "Feature" : owner.getName());
		return QNames.create(QName.create(namespace, feature.getName()));
	}

	private ModelUtils()
	{
	}
}
