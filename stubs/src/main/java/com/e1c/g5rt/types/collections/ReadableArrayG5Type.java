// Stand-in for the platform's ReadableArray type spec; only what this module calls.
package com.e1c.g5rt.types.collections;

import com.e1c.g5rt.types.G5GenTypeSpec;
import com.e1c.g5rt.types.utils.QNames;
import com.e1c.g5rt.utils.common.Term;

import java.util.List;

public final class ReadableArrayG5Type extends G5GenTypeSpec
{
	public static final ReadableArrayG5Type INSTANCE = new ReadableArrayG5Type();

	private ReadableArrayG5Type()
	{
		super(QNames.inStd("ReadableArray", "ЧитаемыйМассив"), List.of(Term.term("T", "Т")));
	}
}
