// Plain stand-in for the datalayer engine's long (unabridged) name; only what this module calls.
package com.e1c.g5.datalayer.misc;

import java.util.Objects;

/**
 * A name kept in full, as opposed to the short names storage objects get.
 */
public record LongName(String value)
{
	public LongName
	{
		Objects.requireNonNull(value);
	}
}
