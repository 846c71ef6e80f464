// Stand-in for the platform's Date type; only what this module calls.
package com.e1c.g5rt.types.base;

import com.e1c.g5rt.types.G5SimpleType;
import com.e1c.g5rt.types.utils.QNames;

import org.threeten.bp.LocalDate;

public final class DateG5Type extends G5SimpleType
{
	public static final QNames TYPE_NAME = QNames.inStd("Date", "Дата");

	public static final DateG5Type INSTANCE = new DateG5Type();

	private DateG5Type()
	{
		super(TYPE_NAME, LocalDate.of(1, 1, 1));
	}
}
