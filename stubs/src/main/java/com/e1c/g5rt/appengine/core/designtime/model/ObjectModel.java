// Stand-in for the platform's model of the project descriptor; only what this module calls.
package com.e1c.g5rt.appengine.core.designtime.model;

import com.e1c.g5rt.appengine.core.mdd.common.localization.LanguageCodeG5Enum;

import java.util.UUID;

import org.eclipse.emf.common.util.EList;

public interface ObjectModel extends NamedElement, Identified, ProjectElement
{
	void setId(UUID id);

	void setName(String name);

	String getTitle();

	void setTitle(String title);

	String getDescription();

	void setDescription(String description);

	String getDeveloper();

	void setDeveloper(String developer);

	String getVersion();

	void setVersion(String version);

	String getMinVersion();

	void setMinVersion(String minVersion);

	String getCompatibilityModePresentation();

	void setCompatibilityMode(String presentation);

	LanguageCodeG5Enum getDefaultLanguage();

	void setDefaultLanguage(LanguageCodeG5Enum language);

	EList<LanguageCodeG5Enum> getLocalizationLanguages();
}
