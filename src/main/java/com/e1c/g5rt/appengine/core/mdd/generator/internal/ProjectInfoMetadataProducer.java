/*
 * Turns a project's top-level settings into one project info metadata record and hands it to the
 * path listener under IProjectInfoRtMetadata.PATH. Each setting is checked in turn, and any
 * missing or invalid value is reported through diagnostics. A fallback then replaces it: the LAST
 * compatibility mode, a random id, an empty title or developer, or version 1.0. Localization
 * languages are checked before the default language, which is compared against them. The
 * path-based generate does nothing.
 */
package com.e1c.g5rt.appengine.core.mdd.generator.internal;

import com.e1c.g5rt.appengine.core.designtime.model.Diagnostics.DiagnosticCode;
import com.e1c.g5rt.appengine.core.designtime.model.ObjectModel;
import com.e1c.g5rt.appengine.core.mdd.common.localization.LanguageCodeG5Enum;
import com.e1c.g5rt.appengine.core.mdd.common.prjdescr.IProjectInfoRtMetadata;
import com.e1c.g5rt.appengine.core.mdd.common.prjdescr.ProjectInfoRtMetadataBuilder;
import com.e1c.g5rt.appengine.core.mdd.generator.IMessageList.Messages;
import com.e1c.g5rt.appengine.core.mdd.generator.services.ExtendedGeneratorServices;
import com.e1c.g5rt.appengine.core.mdd.generator.services.MddGeneratorServices;
import com.e1c.g5rt.appengine.core.mdd.generator.spi.ModelGenerator;
import com.e1c.g5rt.appengine.core.mdd.model.collections.CollectionConverters;
import com.e1c.g5rt.appengine.core.mdd.model.id.RtMetadataPath;
import com.e1c.g5rt.types.vals.G5Version;
import com.e1c.g5rt.utils.common.G5CompatibilityMode;
import com.e1c.g5rt.utils.common.G5Strings;
import com.e1c.g5rt.utils.common.UuidUtil;
import com.google.common.base.Strings;

import java.util.List;

import java8.util.stream.StreamSupport;

import javax.inject.Inject;

/**
 * Генератор метаданных проекта.
 */
public final class ProjectInfoMetadataProducer implements ModelGenerator {

	@Inject
	ProjectInfoMetadataProducer() {
	}

	@Override
	public String getTitle() {
		// Fixed name returned for this generator.
		return "ProjectInfoMdProducer";
	}

	@Override
	public void generate(RtMetadataPath path, MddGeneratorServices services) {
		// ничего не делаем
	}

	@Override
	public void generate(ObjectModel model, ExtendedGeneratorServices services) {
		final ProjectInfoRtMetadataBuilder builder = ProjectInfoRtMetadataBuilder.create();
		// Runs first because checkDefaultLanguage needs the returned language list.
		final List<LanguageCodeG5Enum> localizationLanguages = checkLocalizationLanguages(model, services, builder);
		checkDefaultLanguage(model, services, builder, localizationLanguages);

		// Empty and unrecognized presentations both fall back to G5CompatibilityMode.LAST, each
		// with its own diagnostic.
		final String compatibilityMode = model.getCompatibilityModePresentation();

		if (G5Strings.isNullOrEmpty(compatibilityMode)) {
			services.getDiagnostics().report(model, DiagnosticCode.COMPATIBILITY_MODE,
				Messages.compatibility_mode_not_specified());
			builder.setCompatibilityMode(G5CompatibilityMode.LAST);
		} else {
			final G5CompatibilityMode mode = G5CompatibilityMode.fromPresentationOrNull(compatibilityMode);
			if (mode == null) {
				services.getDiagnostics().report(model, DiagnosticCode.COMPATIBILITY_MODE,
					Messages.unknown_compatibility_mode__0(compatibilityMode));
				builder.setCompatibilityMode(G5CompatibilityMode.LAST);
			} else {
				builder.setCompatibilityMode(mode);
			}
		}

		if (model.getId() != null) {
			builder.setId(model.getId());
		} else {
			// With no id, the record still gets one, but a new random UUID is created on every
			// run.
			builder.setId(UuidUtil.createRandomUUID());
			services.getDiagnostics().report(model, DiagnosticCode.APP_ID, Messages.app_id_should_be_specified());
		}

		if (!Strings.isNullOrEmpty(model.getTitle())) {
			builder.setTitle(model.getTitle());
			// An over-long title is kept whole; for example, 250 characters are stored and only a
			// diagnostic is raised.
			if (model.getTitle().length() > MAX_TEXT_LENGTH) {
				services.getDiagnostics().report(model, DiagnosticCode.APP_TITLE,
					Messages.app_title_should_be_shorted_than__0__characters(MAX_TEXT_LENGTH));
			}
		} else {
			builder.setTitle("");
			services.getDiagnostics().report(model, DiagnosticCode.APP_TITLE, Messages.app_title_should_be_specified());
		}

		if (!Strings.isNullOrEmpty(model.getDeveloper())) {
			builder.setDeveloper(model.getDeveloper());
			if (model.getDeveloper().length() > MAX_TEXT_LENGTH) {
				services.getDiagnostics().report(model, DiagnosticCode.APP_DEVELOPER,
					Messages.app_developer_should_be_shorted_than__0__characters(MAX_TEXT_LENGTH));
			}
		} else {
			// A missing developer is not reported, unlike a missing title.
			builder.setDeveloper("");
		}

		// A version that is absent or fails G5Version.tryParse becomes VERSION_1_0, and a
		// diagnostic is reported.
		if (!Strings.isNullOrEmpty(model.getVersion())) {
			final G5Version version = G5Version.tryParse(model.getVersion());
			if (version != null) {
				builder.setVersion(version);
			} else {
				builder.setVersion(G5Version.VERSION_1_0);
				services.getDiagnostics().report(model, DiagnosticCode.APP_VERSION,
					Messages.str__0__is_not_a_valid_app_version(model.getVersion()));
			}
		} else {
			builder.setVersion(G5Version.VERSION_1_0);
			services.getDiagnostics().report(model, DiagnosticCode.APP_VERSION,
				Messages.app_version_should_be_specified());
		}

		// The minimum version is optional; when it does not parse, it is reported and left unset.
		if (!Strings.isNullOrEmpty(model.getMinVersion())) {
			final G5Version minVersion = G5Version.tryParse(model.getMinVersion());
			if (minVersion != null) {
				builder.setMinVersion(minVersion);
				// Relies on the version being set just above. A minimum higher than the current
				// version, such as 2.0 against 1.5, is reported but still stored.
				if (minVersion.compareTo(builder.version()) > 0) {
					services.getDiagnostics().report(model, DiagnosticCode.MIN_VERSION,
						Messages.min_ver_must_be_greater_than_current());
				}
			} else {
				services.getDiagnostics().report(model, DiagnosticCode.MIN_VERSION,
					Messages.str__0__is_not_a_valid_app_version(model.getMinVersion()));
			}
		}

		services.getPathListener().consume(IProjectInfoRtMetadata.PATH, builder.build());
	}

	private void checkDefaultLanguage(ObjectModel model, ExtendedGeneratorServices services,
		ProjectInfoRtMetadataBuilder builder, List<LanguageCodeG5Enum> localizationLanguages) {
		final LanguageCodeG5Enum language = model.getDefaultLanguage();
		// A null language is stored as null and reported.
		if (language == null) {
			builder.setDefaultLanguage(null);
			services.getDiagnostics().report(model, DiagnosticCode.DEFAULT_LANGUAGE,
				Messages.unknown_default_language());
		} else {
			if (localizationLanguages == null || localizationLanguages.isEmpty()) {
				services.getDiagnostics().report(model, DiagnosticCode.DEFAULT_LANGUAGE,
					Messages.unknown_list_of_supported_languages());
			} else if (!localizationLanguages.contains(language)) {
				services.getDiagnostics().report(model, DiagnosticCode.DEFAULT_LANGUAGE,
					Messages.unexpected_default_language());
			}
			// The language is stored even when the list check above reports it.
			builder.setDefaultLanguage(language);
		}
	}

	private List<LanguageCodeG5Enum> checkLocalizationLanguages(ObjectModel model, ExtendedGeneratorServices services,
		ProjectInfoRtMetadataBuilder builder) {
		final List<LanguageCodeG5Enum> localizationLanguages = model.getLocalizationLanguages();
		if (localizationLanguages == null || localizationLanguages.isEmpty()) {
			services.getDiagnostics().report(model, DiagnosticCode.LOCALIZATION_LANGUAGES,
				Messages.unknown_list_of_supported_languages());
		} else {
			// Duplicates are found by comparing counts: [ru, en, ru] has size 3 but 2 distinct
			// values, so it is reported.
			long distinctCount = StreamSupport.stream(localizationLanguages).distinct().count();
			if (localizationLanguages.size() != distinctCount) {
				services.getDiagnostics().report(model, DiagnosticCode.LOCALIZATION_LANGUAGES,
					Messages.duplicate_localization_language());
			}
		}
		// The list goes to the builder whether or not the checks above reported it.
		builder.setLocalizationLanguages(CollectionConverters.convert(localizationLanguages));
		return localizationLanguages;
	}

	/**
	 * Lengths up to 200 pass; 201 or more triggers the title or developer diagnostic.
	 */
	private static final int MAX_TEXT_LENGTH = 200;
}
