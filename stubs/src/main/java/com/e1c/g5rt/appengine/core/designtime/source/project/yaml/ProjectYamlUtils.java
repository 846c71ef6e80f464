// Stand-in for the platform's helpers on project YAML files; only what this module calls.
package com.e1c.g5rt.appengine.core.designtime.source.project.yaml;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;

public final class ProjectYamlUtils
{
	private ProjectYamlUtils()
	{
	}

	/**
	 * Whether the project file gives a value for the feature of the object (even one that could not be read).
	 */
	public static boolean hasValue(EObject object, EStructuralFeature feature)
	{
		return SourceAdapter.isWritten(object, feature);
	}
}
