// Stand-in for the platform's Time type; only what this module calls.
package com.e1c.g5rt.types.base;

import com.e1c.g5rt.types.G5SimpleType;
import com.e1c.g5rt.types.utils.QNames;

import org.threeten.bp.LocalTime;

public final class TimeG5Type extends G5SimpleType
{
	public static final TimeG5Type INSTANCE = new TimeG5Type();

	private TimeG5Type()
	{
		super(QNames.inStd("Time", "Время"), LocalTime.MIDNIGHT);
	}
}
