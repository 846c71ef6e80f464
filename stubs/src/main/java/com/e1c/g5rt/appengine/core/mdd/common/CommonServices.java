// Stand-in for the platform's common settings of metadata generation; only what this module calls.
package com.e1c.g5rt.appengine.core.mdd.common;

import com.e1c.g5rt.appengine.core.mdd.common.environments.StandardEnvironments;
import com.e1c.g5rt.appengine.core.rtmetadata.api.IEnvironmentType;

import java.util.List;

/**
 * The host's settings of metadata generation: the environments modules are compiled for and the modes.
 */
public interface CommonServices
{
	/**
	 * The environments every module is compiled for; the standard ones by default.
	 */
	default List<IEnvironmentType> getEnvironmentTypes()
	{
		return StandardEnvironments.ALL;
	}

	/**
	 * The environment stored data lives in (storable attributes are checked against it); the server by default.
	 */
	default IEnvironmentType getEnvironmentType()
	{
		return StandardEnvironments.SERVER;
	}

	/**
	 * Whether modules are only described (images built from declarations), not compiled.
	 */
	boolean isUserMode();

	/**
	 * Whether code snippets are left uncompiled unless a caller forces it.
	 */
	boolean isCompilationDisabled();

	/**
	 * Whether the checks of the project as a whole (project info present, minimal version) are skipped.
	 */
	boolean isProjectCheckDisabled();
}
