// Plain stand-in for the datalayer engine's maker of short storage names; only what this module calls.
package com.e1c.g5.datalayer.types.misc;

import com.e1c.g5rt.types.utils.QName;
import com.google.common.hash.Hashing;

import java.nio.charset.StandardCharsets;

/**
 * Makes storage names from qualified names: namespace segments and name joined by '_'; a name longer than
 * {@link #MAX_LENGTH} keeps its head and ends with a hash of the whole name, so different names stay different.
 */
public final class ShortNameUtil
{
	public static final int MAX_LENGTH = 63;

	private ShortNameUtil()
	{
	}

	public static String fromQName(QName name)
	{
		String full = String.join("_", name.getNamespace().asStrings()) + "_" + name.getName();
		if (full.length() <= MAX_LENGTH)
		{
			return full;
		}
		String hash = Hashing.murmur3_32_fixed().hashString(full, StandardCharsets.UTF_8).toString();
		return full.substring(0, MAX_LENGTH - hash.length() - 1) + "_" + hash;
	}
}
