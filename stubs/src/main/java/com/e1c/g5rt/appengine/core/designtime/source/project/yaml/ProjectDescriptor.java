// Stand-in for the platform's project descriptor as read from the project file; only what this module calls.
package com.e1c.g5rt.appengine.core.designtime.source.project.yaml;

import com.e1c.annotations.Nullable;

import java.util.List;
import java.util.UUID;

/**
 * The project file's values as written (see PROJECT_FORMAT); {@link #EMPTY} when there is no project file.
 */
public record ProjectDescriptor(@Nullable UUID id, @Nullable String name, @Nullable String title,
	@Nullable String description, @Nullable String developer, @Nullable String version, @Nullable String minVersion,
	@Nullable String compatibilityMode, @Nullable String defaultLanguage, List<String> localizationLanguages)
{
	public static final ProjectDescriptor EMPTY = new ProjectDescriptor(null, null, null, null, null, null, null, null,
		null, List.of());

	public ProjectDescriptor
	{
		localizationLanguages = List.copyOf(localizationLanguages);
	}
}
