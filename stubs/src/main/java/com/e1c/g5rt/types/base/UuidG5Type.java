// Stand-in for the platform's Uuid type; only what this module calls.
package com.e1c.g5rt.types.base;

import com.e1c.g5rt.types.G5SimpleType;
import com.e1c.g5rt.types.utils.QNames;

import java.util.UUID;

public final class UuidG5Type extends G5SimpleType
{
	public static final UuidG5Type INSTANCE = new UuidG5Type();

	private UuidG5Type()
	{
		super(QNames.inStd("Uuid", "Ууид"), new UUID(0, 0));
	}
}
