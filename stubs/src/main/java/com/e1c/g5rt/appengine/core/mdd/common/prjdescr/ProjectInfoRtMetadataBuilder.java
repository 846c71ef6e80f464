// Stand-in for the platform's builder of project info metadata; only what this module calls.
package com.e1c.g5rt.appengine.core.mdd.common.prjdescr;

import com.e1c.g5rt.appengine.core.mdd.common.localization.LanguageCodeG5Enum;
import com.e1c.g5rt.types.vals.G5Version;
import com.e1c.g5rt.utils.common.G5CompatibilityMode;

import java.util.List;
import java.util.Objects;
import java.util.UUID;

/**
 * Builds {@link IProjectInfoRtMetadata}; the id and the version are mandatory.
 */
public final class ProjectInfoRtMetadataBuilder
{
	private UUID id;
	private String title = "";
	private String developer = "";
	private G5Version version;
	private G5Version minVersion;
	private G5CompatibilityMode compatibilityMode;
	private LanguageCodeG5Enum defaultLanguage;
	private List<LanguageCodeG5Enum> localizationLanguages = List.of();

	private ProjectInfoRtMetadataBuilder()
	{
	}

	public static ProjectInfoRtMetadataBuilder create()
	{
		return new ProjectInfoRtMetadataBuilder();
	}

	public ProjectInfoRtMetadataBuilder setId(UUID id)
	{
		this.id = id;
		return this;
	}

	public ProjectInfoRtMetadataBuilder setTitle(String title)
	{
		this.title = title;
		return this;
	}

	public ProjectInfoRtMetadataBuilder setDeveloper(String developer)
	{
		this.developer = developer;
		return this;
	}

	public ProjectInfoRtMetadataBuilder setVersion(G5Version version)
	{
		this.version = version;
		return this;
	}

	public G5Version version()
	{
		return version;
	}

	public ProjectInfoRtMetadataBuilder setMinVersion(G5Version minVersion)
	{
		this.minVersion = minVersion;
		return this;
	}

	public ProjectInfoRtMetadataBuilder setCompatibilityMode(G5CompatibilityMode compatibilityMode)
	{
		this.compatibilityMode = compatibilityMode;
		return this;
	}

	public ProjectInfoRtMetadataBuilder setDefaultLanguage(LanguageCodeG5Enum defaultLanguage)
	{
		this.defaultLanguage = defaultLanguage;
		return this;
	}

	public ProjectInfoRtMetadataBuilder setLocalizationLanguages(List<LanguageCodeG5Enum> localizationLanguages)
	{
		this.localizationLanguages = List.copyOf(localizationLanguages);
		return this;
	}

	public IProjectInfoRtMetadata build()
	{
		return new ProjectInfo(Objects.requireNonNull(id, "id"), title, developer,
			Objects.requireNonNull(version, "version"), minVersion, compatibilityMode, defaultLanguage,
			localizationLanguages);
	}

	/**
	 * The built project info; the minimal version, the compatibility mode and the default language may be
	 * {@code null}.
	 */
	public record ProjectInfo(UUID id, String title, String developer, G5Version version, G5Version minVersion,
		G5CompatibilityMode compatibilityMode, LanguageCodeG5Enum defaultLanguage,
		List<LanguageCodeG5Enum> localizationLanguages) implements IProjectInfoRtMetadata
	{
	}
}
