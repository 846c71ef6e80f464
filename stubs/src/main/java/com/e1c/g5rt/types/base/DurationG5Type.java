// Stand-in for the platform's Duration type; only what this module calls.
package com.e1c.g5rt.types.base;

import com.e1c.g5rt.types.G5SimpleType;
import com.e1c.g5rt.types.utils.QNames;

import org.threeten.bp.Duration;

public final class DurationG5Type extends G5SimpleType
{
	public static final DurationG5Type INSTANCE = new DurationG5Type();

	private DurationG5Type()
	{
		super(QNames.inStd("Duration", "Длительность"), Duration.ZERO);
	}
}
