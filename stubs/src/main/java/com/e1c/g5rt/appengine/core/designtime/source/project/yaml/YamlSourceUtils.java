// Stand-in for the platform's helpers on YAML sources of model objects; only what this module calls.
package com.e1c.g5rt.appengine.core.designtime.source.project.yaml;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;

public final class YamlSourceUtils
{
	private YamlSourceUtils()
	{
	}

	/**
	 * Whether the object's YAML source defines the feature (even with a value that could not be read).
	 */
	public static boolean isDefinedIn(EObject object, EStructuralFeature feature)
	{
		return SourceAdapter.isWritten(object, feature);
	}
}
