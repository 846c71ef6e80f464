// Stand-in for the platform's xBSL image entry of a method; only what this module calls.
package com.e1c.g5rt.xbsl.engine.image;

import java.util.List;

/**
 * A method of a module image: its name, parameter names, whether it returns a value and where its code starts.
 */
public record MethodEntry(String name, List<String> parameters, boolean function, int codeOffset)
{
	public MethodEntry
	{
		parameters = List.copyOf(parameters);
	}
}
