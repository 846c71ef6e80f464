// Stand-in for the platform's enumeration type; only what this module calls.
package com.e1c.g5rt.types;

import com.e1c.g5rt.types.utils.QNames;

/**
 * An enumeration type, its own spec.
 */
public class G5EnumType extends G5SimpleType
{
	public G5EnumType(QNames qNames)
	{
		super(qNames);
	}
}
