// Plain stand-in for the datalayer engine's number storage qualifier; only what this module calls.
package com.e1c.g5.datalayer.types;

/**
 * The stored digits of a number: before and after the decimal point.
 */
public record NumberTypeQualifier(int integerDigits, int fractionDigits) implements ITypeQualifier
{
	public NumberTypeQualifier
	{
		if (integerDigits < 0 || fractionDigits < 0)
		{
			throw new IllegalArgumentException("Negative number digits " + integerDigits + "." + fractionDigits);
		}
	}
}
