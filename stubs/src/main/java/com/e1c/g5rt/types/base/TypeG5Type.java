// Stand-in for the platform's Type type; only what this module calls.
package com.e1c.g5rt.types.base;

import com.e1c.g5rt.types.G5SimpleType;
import com.e1c.g5rt.types.utils.QNames;

public final class TypeG5Type extends G5SimpleType
{
	public static final TypeG5Type INSTANCE = new TypeG5Type();

	private TypeG5Type()
	{
		super(QNames.inStd("Type", "Тип"));
	}
}
