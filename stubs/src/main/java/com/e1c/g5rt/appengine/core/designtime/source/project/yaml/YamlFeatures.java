// Stand-in for the platform's helpers on features read from YAML; only what this module calls.
package com.e1c.g5rt.appengine.core.designtime.source.project.yaml;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;

public final class YamlFeatures
{
	private YamlFeatures()
	{
	}

	/**
	 * Whether the YAML source gives the feature for the object (even with a value that could not be read).
	 */
	public static boolean isSpecified(EObject object, EStructuralFeature feature)
	{
		return SourceAdapter.isWritten(object, feature);
	}
}
