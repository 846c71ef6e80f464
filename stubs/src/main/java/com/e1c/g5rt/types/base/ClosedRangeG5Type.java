// Stand-in for the platform's closed range type spec (ClosedRange<T>); only what this module calls.
package com.e1c.g5rt.types.base;

import com.e1c.g5rt.types.G5GenTypeSpec;
import com.e1c.g5rt.types.utils.QNames;
import com.e1c.g5rt.utils.common.Term;

import java.util.List;

public final class ClosedRangeG5Type extends G5GenTypeSpec
{
	public static final ClosedRangeG5Type INSTANCE = new ClosedRangeG5Type();

	private ClosedRangeG5Type()
	{
		super(QNames.inStd("ClosedRange", "ЗакрытыйДиапазон"), List.of(Term.term("T", "Т")));
	}
}
