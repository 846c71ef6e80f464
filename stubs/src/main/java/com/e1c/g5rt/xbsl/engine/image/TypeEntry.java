// Stand-in for the platform's xBSL image entry of a declared type (structure); only what this module calls.
package com.e1c.g5rt.xbsl.engine.image;

import java.util.List;

/**
 * A type declared in a module image, with the names of its fields.
 */
public record TypeEntry(String name, List<String> fields)
{
	public TypeEntry
	{
		fields = List.copyOf(fields);
	}
}
