// Stand-in for the platform's DateTime type; only what this module calls.
package com.e1c.g5rt.types.base;

import com.e1c.g5rt.types.G5SimpleType;
import com.e1c.g5rt.types.utils.QNames;

import org.threeten.bp.LocalDateTime;

public final class DateTimeG5Type extends G5SimpleType
{
	public static final QNames TYPE_NAME = QNames.inStd("DateTime", "ДатаВремя");

	public static final DateTimeG5Type INSTANCE = new DateTimeG5Type();

	private DateTimeG5Type()
	{
		super(TYPE_NAME, LocalDateTime.of(1, 1, 1, 0, 0));
	}
}
