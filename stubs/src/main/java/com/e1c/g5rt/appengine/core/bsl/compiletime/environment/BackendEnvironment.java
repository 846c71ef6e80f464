// Stand-in for the platform's backend environment of xBSL declarations and its annotation; only what this module calls.
package com.e1c.g5rt.appengine.core.bsl.compiletime.environment;

import com.e1c.g5rt.types.vals.G5EnvAnnotation;
import com.e1c.g5rt.utils.common.Term;

/**
 * The backend environment: its descriptor (for messages) and the annotation that marks declarations for it
 * (named `Backend` / `Бэкенд`). The annotation is one constant, compared by identity.
 */
public final class BackendEnvironment
{
	private static final Term NAME = Term.term("Backend", "Бэкенд");

	public static final G5EnvAnnotation ANNOTATION = new G5EnvAnnotation(NAME);

	public static final BackendEnvironment DESCRIPTOR = new BackendEnvironment();

	private BackendEnvironment()
	{
	}

	public Term getName()
	{
		return NAME;
	}

	@Override
	public String toString()
	{
		return NAME.en();
	}
}
