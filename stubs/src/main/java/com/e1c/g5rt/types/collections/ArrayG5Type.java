// Stand-in for the platform's Array type spec (a ReadableArrayG5Type); only what this module calls.
package com.e1c.g5rt.types.collections;

import com.e1c.g5rt.types.G5GenTypeSpec;
import com.e1c.g5rt.types.utils.QNames;
import com.e1c.g5rt.utils.common.Term;

import java.util.List;

public final class ArrayG5Type extends G5GenTypeSpec
{
	public static final ArrayG5Type INSTANCE = new ArrayG5Type();

	private ArrayG5Type()
	{
		super(QNames.inStd("Array", "Массив"), List.of(Term.term("T", "Т")), ReadableArrayG5Type.INSTANCE);
	}
}
