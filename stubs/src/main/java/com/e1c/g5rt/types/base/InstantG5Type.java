// Stand-in for the platform's Instant type; only what this module calls.
package com.e1c.g5rt.types.base;

import com.e1c.g5rt.types.G5SimpleType;
import com.e1c.g5rt.types.utils.QNames;

import org.threeten.bp.Instant;

public final class InstantG5Type extends G5SimpleType
{
	public static final InstantG5Type INSTANCE = new InstantG5Type();

	private InstantG5Type()
	{
		super(QNames.inStd("Instant", "Момент"), Instant.EPOCH);
	}
}
