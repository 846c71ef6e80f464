// Stand-in for the platform's Undefined type and its single value; only what this module calls.
package com.e1c.g5rt.types.base;

import com.e1c.g5rt.types.G5SimpleType;
import com.e1c.g5rt.types.G5TypeSet;
import com.e1c.g5rt.types.utils.QNames;

public final class UndefinedG5Type extends G5SimpleType
{
	public static final UndefinedG5Type INSTANCE = new UndefinedG5Type();

	/**
	 * The one value of the type.
	 */
	public static final Object VALUE_INSTANCE = new UndefinedValue();

	private UndefinedG5Type()
	{
		super(QNames.inStd("Undefined", "Неопределено"));
	}

	public static G5TypeSet typeSet()
	{
		return INSTANCE.asTypeSet();
	}

	private static final class UndefinedValue
	{
		@Override
		public String toString()
		{
			return "Undefined";
		}
	}
}
