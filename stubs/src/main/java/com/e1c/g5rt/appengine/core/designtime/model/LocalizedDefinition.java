// Stand-in for the platform's localization source of a project; only what this module calls.
package com.e1c.g5rt.appengine.core.designtime.model;

import com.e1c.g5rt.appengine.core.mdd.common.localization.LocalizationInfo;

import org.eclipse.emf.ecore.EObject;

public interface LocalizedDefinition extends EObject
{
	LocalizationInfo getLocalizationInfo();

	/** The key that orders localizations: namespace/kind/main term. */
	String getLocalizationKey();
}
