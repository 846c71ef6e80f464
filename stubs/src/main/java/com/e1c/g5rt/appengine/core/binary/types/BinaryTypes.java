// Stand-in for the platform's binary data types; only what this module calls.
package com.e1c.g5rt.appengine.core.binary.types;

import com.e1c.g5rt.types.G5SimpleType;
import com.e1c.g5rt.types.G5TypeSpec;
import com.e1c.g5rt.types.utils.QNames;

/**
 * The type of binary data (files, pictures) stored outside the metadata.
 */
public final class BinaryTypes
{
	public static final G5TypeSpec BINARY = new BinaryType();

	private BinaryTypes()
	{
	}

	private static final class BinaryType extends G5SimpleType
	{
		BinaryType()
		{
			super(QNames.inStd("BinaryData", "ДвоичныеДанные"));
		}
	}
}
