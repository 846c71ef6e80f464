// Stand-in for the platform's function type spec (Func<Result>); only what this module calls.
package com.e1c.g5rt.types.base;

import com.e1c.g5rt.types.G5GenTypeSpec;
import com.e1c.g5rt.types.utils.QNames;
import com.e1c.g5rt.utils.common.Term;

import java.util.List;

public final class FuncG5Type extends G5GenTypeSpec
{
	public static final FuncG5Type INSTANCE = new FuncG5Type();

	private FuncG5Type()
	{
		super(QNames.inStd("Func", "Функция"), List.of(Term.term("Result", "Результат")));
	}
}
