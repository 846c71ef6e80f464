// Stand-in for the platform's xBSL user-mode image of an object type's method; only what this module calls.
package com.e1c.g5rt.xbsl.engine.image;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A method of an object type in a user-mode image: its signature, the actions of its arguments and its own.
 */
public record MethodImage(Object signature, List<?> argumentActions, Object action)
{
	public MethodImage
	{
		argumentActions = Collections.unmodifiableList(new ArrayList<>(argumentActions));
	}
}
