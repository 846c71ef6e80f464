// Stand-in for the platform's checks of design-time model features; only what this module calls.
package com.e1c.g5rt.appengine.core.designtime.validation;

import com.e1c.g5rt.appengine.core.designtime.diagnostics.DiagnosticReporter;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;

public final class DesigntimeValidators
{
	/**
	 * Checks that a name feature holds an identifier: a letter or '_' first, then letters, digits or '_'.
	 * Reports on the feature and returns false otherwise.
	 */
	public static boolean check(EObject object, EStructuralFeature feature, DiagnosticReporter reporter)
	{
		Object value = object.eGet(feature);
		String name = value == null ? "" : value.toString();
		if (name.isEmpty())
		{
			reporter.report(object, feature, "The " + feature.getName() + " is not set");
			return false;
		}
		boolean valid = Character.isLetter(name.charAt(0)) || name.charAt(0) == '_';
		for (int i = 1; valid && i < name.length(); i++)
		{
			valid = Character.isLetterOrDigit(name.charAt(i)) || name.charAt(i) == '_';
		}
		if (!valid)
		{
			reporter.report(object, feature, "'" + name + "' is not a valid " + feature.getName());
		}
		return valid;
	}

	private DesigntimeValidators()
	{
	}
}
