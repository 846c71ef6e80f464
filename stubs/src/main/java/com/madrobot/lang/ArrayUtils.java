// Stand-in for the array helpers of the madrobot library the platform uses; only what this module calls.
package com.madrobot.lang;

import java.util.Objects;

public final class ArrayUtils
{
	private ArrayUtils()
	{
	}

	public static boolean contains(Object[] array, Object value)
	{
		if (array != null)
		{
			for (Object item : array)
			{
				if (Objects.equals(item, value))
				{
					return true;
				}
			}
		}
		return false;
	}
}
