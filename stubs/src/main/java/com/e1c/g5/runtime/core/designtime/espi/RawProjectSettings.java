// Stand-in for the platform's raw project settings handed to the generator; only what this module calls.
package com.e1c.g5.runtime.core.designtime.espi;

import com.e1c.g5rt.appengine.core.designtime.source.project.ProjectSources;

import java.util.Objects;

/**
 * The settings of a generation run: where the project's sources are.
 */
public final class RawProjectSettings
{
	private final ProjectSources projectSource;

	public RawProjectSettings(ProjectSources projectSource)
	{
		this.projectSource = Objects.requireNonNull(projectSource);
	}

	public ProjectSources getProjectSource()
	{
		return projectSource;
	}
}
