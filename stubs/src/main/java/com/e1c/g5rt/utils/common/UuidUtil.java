// Stand-in for the platform's UUID helpers; only what this module calls.
package com.e1c.g5rt.utils.common;

import java.util.UUID;

public final class UuidUtil
{
	private UuidUtil()
	{
	}

	public static UUID createRandomUUID()
	{
		return UUID.randomUUID();
	}
}
