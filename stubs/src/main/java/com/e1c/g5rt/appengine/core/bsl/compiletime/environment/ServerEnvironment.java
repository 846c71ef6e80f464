// Stand-in for the platform's server environment of xBSL declarations and its annotation; only what this module calls.
package com.e1c.g5rt.appengine.core.bsl.compiletime.environment;

import com.e1c.g5rt.types.vals.G5EnvAnnotation;
import com.e1c.g5rt.utils.common.Term;

/**
 * The server environment: its descriptor (for messages) and the annotation that marks declarations for it
 * (named `Server` / `Сервер`). The annotation is one constant, compared by identity.
 */
public final class ServerEnvironment
{
	private static final Term NAME = Term.term("Server", "Сервер");

	public static final G5EnvAnnotation ANNOTATION = new G5EnvAnnotation(NAME);

	public static final ServerEnvironment DESCRIPTOR = new ServerEnvironment();

	private ServerEnvironment()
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
