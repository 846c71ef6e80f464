// Plain stand-in for the datalayer engine's string storage qualifier; only what this module calls.
package com.e1c.g5.datalayer.types;

/**
 * The stored length of a string; 0 means unlimited.
 */
public record StringTypeQualifier(int length) implements ITypeQualifier
{
	public StringTypeQualifier
	{
		if (length < 0)
		{
			throw new IllegalArgumentException("Negative string length " + length);
		}
	}

	public static StringTypeQualifier create(int length)
	{
		return new StringTypeQualifier(length);
	}
}
