// Stand-in for the platform's defaults of a project without a descriptor; only what this module calls.
package com.e1c.g5rt.appengine.core.mdd.common;

import com.e1c.g5rt.appengine.core.mdd.common.localization.LanguageCodeG5Enum;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * What a project gets when it has no project descriptor.
 */
public final class ProjectDefaults
{
	public static final UUID DEFAULT_ID = UUID.nameUUIDFromBytes("Application".getBytes(StandardCharsets.UTF_8));

	public static final LanguageCodeG5Enum DEFAULT_LANGUAGE = LanguageCodeG5Enum.EN;

	private ProjectDefaults()
	{
	}
}
