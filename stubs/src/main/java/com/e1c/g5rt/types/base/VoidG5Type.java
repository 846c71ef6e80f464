// Stand-in for the platform's Void type; only what this module calls.
package com.e1c.g5rt.types.base;

import com.e1c.g5rt.types.G5SimpleType;
import com.e1c.g5rt.types.utils.QNames;

public final class VoidG5Type extends G5SimpleType
{
	public static final VoidG5Type INSTANCE = new VoidG5Type();

	private VoidG5Type()
	{
		super(QNames.inStd("Void", "Ничто"));
	}
}
