// Stand-in for the platform's String type; only what this module calls.
package com.e1c.g5rt.types.base;

import com.e1c.g5rt.types.G5SimpleType;
import com.e1c.g5rt.types.utils.QNames;

public final class StringG5Type extends G5SimpleType
{
	public static final StringG5Type INSTANCE = new StringG5Type();

	private StringG5Type()
	{
		super(QNames.inStd("String", "Строка"), "");
	}
}
