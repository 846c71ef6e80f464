// Stand-in for the platform's Boolean type; only what this module calls.
package com.e1c.g5rt.types.base;

import com.e1c.g5rt.types.G5SimpleType;
import com.e1c.g5rt.types.utils.QNames;

public final class BooleanG5Type extends G5SimpleType
{
	public static final BooleanG5Type INSTANCE = new BooleanG5Type();

	private BooleanG5Type()
	{
		super(QNames.inStd("Boolean", "Булево"), Boolean.FALSE);
	}
}
