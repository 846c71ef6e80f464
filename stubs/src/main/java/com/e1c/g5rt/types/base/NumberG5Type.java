// Stand-in for the platform's Number type; only what this module calls.
package com.e1c.g5rt.types.base;

import com.e1c.g5rt.types.G5SimpleType;
import com.e1c.g5rt.types.utils.QNames;

import java.math.BigDecimal;

public final class NumberG5Type extends G5SimpleType
{
	public static final NumberG5Type INSTANCE = new NumberG5Type();

	private NumberG5Type()
	{
		super(QNames.inStd("Number", "Число"), BigDecimal.ZERO);
	}
}
