// Stand-in for the platform's ReadableMap type spec; only what this module calls.
package com.e1c.g5rt.types.collections;

import com.e1c.g5rt.types.G5GenTypeSpec;
import com.e1c.g5rt.types.utils.QNames;
import com.e1c.g5rt.utils.common.Term;

import java.util.List;

public final class ReadableMapG5Type extends G5GenTypeSpec
{
	public static final ReadableMapG5Type INSTANCE = new ReadableMapG5Type();

	private ReadableMapG5Type()
	{
		super(QNames.inStd("ReadableMap", "ЧитаемоеСоответствие"), List.of(Term.term("K", "К"), Term.term("V", "З")));
	}
}
