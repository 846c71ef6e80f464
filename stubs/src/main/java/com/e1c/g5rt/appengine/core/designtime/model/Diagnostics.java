// Stand-in for the platform's design-time diagnostic codes; only what this module calls.
package com.e1c.g5rt.appengine.core.designtime.model;

import com.e1c.g5rt.appengine.core.designtime.model.ModelPackage.Literals;

import org.eclipse.emf.ecore.EStructuralFeature;

/**
 * Diagnostics of the design-time model.
 */
public final class Diagnostics
{
	/**
	 * A diagnostic's code is the model feature it is reported on.
	 */
	public static final class DiagnosticCode
	{
		public static final EStructuralFeature ID = Literals.IDENTIFIED__ID;
		public static final EStructuralFeature idFeature = Literals.IDENTIFIED__ID;
		public static final EStructuralFeature nameFeature = Literals.ELEMENT__NAME;
		public static final EStructuralFeature typeFeature = Literals.ATTRIBUTE__TYPE;
		/** The feature that holds an attribute's (default) value. */
		public static final EStructuralFeature facetFeature = Literals.ATTRIBUTE__DEFAULT_VALUE;
		public static final EStructuralFeature ITEM_FEATURE = Literals.ATTRIBUTE__ITEM_FACETS;
		public static final EStructuralFeature MAX_LENGTH_NEGATIVE = Literals.STRING_FACET__MAX_LENGTH;
		public static final EStructuralFeature MIN_VALUE = Literals.NUMBER_FACET__MIN_VALUE;
		public static final EStructuralFeature MAX_VALUE = Literals.NUMBER_FACET__MAX_VALUE;
		public static final EStructuralFeature LENGTH = Literals.NUMBER_FACET__INTEGER_PART_LENGTH;
		public static final EStructuralFeature FRACTIONAL_LENGTH = Literals.NUMBER_FACET__FRACTIONAL_PART_LENGTH;
		public static final EStructuralFeature ENVIRONMENT_NOT_SPECIFIED = Literals.DESIGN_ELEMENT__ENVIRONMENT;
		public static final EStructuralFeature INVALID_EXTERNAL_OBJECT = Literals.EXTERNAL_OBJECT__NATIVE_PACKAGE;
		public static final EStructuralFeature UNKNOWN_PROJECT_OBJECT = Literals.ELEMENT__NAME;
		public static final EStructuralFeature NATIVE_OBJECT_NOT_VISIBLE = Literals.NATIVE_OBJECT__VISIBILITY_SCOPE;
		public static final EStructuralFeature APP_ID = Literals.IDENTIFIED__ID;
		public static final EStructuralFeature APP_TITLE = Literals.PROJECT__TITLE;
		public static final EStructuralFeature APP_DEVELOPER = Literals.PROJECT__DEVELOPER;
		public static final EStructuralFeature APP_VERSION = Literals.PROJECT__VERSION;
		public static final EStructuralFeature VERSION_TOO_LOW = Literals.PROJECT__VERSION;
		public static final EStructuralFeature MIN_VERSION = Literals.PROJECT__MIN_VERSION;
		public static final EStructuralFeature COMPATIBILITY_MODE = Literals.PROJECT__COMPATIBILITY_MODE;
		public static final EStructuralFeature DEFAULT_LANGUAGE = Literals.PROJECT__DEFAULT_LANGUAGE;
		public static final EStructuralFeature LOCALIZATION_LANGUAGES = Literals.PROJECT__LOCALIZATION_LANGUAGES;

		private DiagnosticCode()
		{
		}
	}

	private Diagnostics()
	{
	}
}
