// Stand-in for the platform's native environment of xBSL declarations and its annotation; only what this module calls.
package com.e1c.g5rt.appengine.core.bsl.compiletime.environment;

import com.e1c.g5rt.types.vals.G5EnvAnnotation;
import com.e1c.g5rt.utils.common.Term;

/**
 * The native environment: its descriptor (for messages) and the annotation that marks declarations for it
 * (named `Native` / `Нативно`). The annotation is one constant, compared by identity.
 */
public final class NativeEnvironment
{
	private static final Term NAME = Term.term("Native", "Нативно");

	public static final G5EnvAnnotation ANNOTATION = new G5EnvAnnotation(NAME);

	public static final NativeEnvironment DESCRIPTOR = new NativeEnvironment();

	private NativeEnvironment()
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
