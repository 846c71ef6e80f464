/*
 * Checks that an identifier is present. When it is missing, each check reports a no_id diagnostic
 * and returns false; otherwise it returns true, so callers can skip further work.
 */
package com.e1c.g5rt.appengine.core.mdd.generator.validation;

import com.e1c.annotations.Nullable;
import com.e1c.g5rt.appengine.core.designtime.diagnostics.DiagnosticReporter;
import com.e1c.g5rt.appengine.core.designtime.model.Diagnostics;
import com.e1c.g5rt.appengine.core.designtime.model.Identified;
import com.e1c.g5rt.appengine.core.mdd.generator.IMessageList;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;

public final class IdValidator {

	/**
	 * Checks a value the caller has already read and attaches the diagnostic to the given feature.
	 */
	public static boolean checkFeatureIdPresent(EObject object, EStructuralFeature feature,
			@Nullable Object featureValue, DiagnosticReporter diagnostics) {
		if (featureValue == null) {
			diagnostics.report(object, feature, IMessageList.Messages.no_id());
			return false;
		}
		return true;
	}

	/**
	 * Reads the id from the object itself and reports it under the ID diagnostic code.
	 */
	public static boolean checkObjectIdPresent(Identified object, DiagnosticReporter diagnostics) {
		if (object.getId() == null) {
			diagnostics.report(object, Diagnostics.DiagnosticCode.ID, IMessageList.Messages.no_id());
			return false;
		}
		return true;
	}

	// utility class
	private IdValidator() { }
}
