// Stand-in for the platform's ReadableSet type spec; only what this module calls.
package com.e1c.g5rt.types.collections;

import com.e1c.g5rt.types.G5GenTypeSpec;
import com.e1c.g5rt.types.utils.QNames;
import com.e1c.g5rt.utils.common.Term;

import java.util.List;

public final class ReadableSetG5Type extends G5GenTypeSpec
{
	public static final ReadableSetG5Type INSTANCE = new ReadableSetG5Type();

	private ReadableSetG5Type()
	{
		super(QNames.inStd("ReadableSet", "ЧитаемоеМножество"), List.of(Term.term("T", "Т")));
	}
}
