// Stand-in for the platform's string helpers; only what this module calls.
package com.e1c.g5rt.utils.common;

public final class G5Strings
{
	private G5Strings()
	{
	}

	public static boolean isNullOrEmpty(String s)
	{
		return s == null || s.isEmpty();
	}

	public static boolean isNotNullOrEmpty(String s)
	{
		return !isNullOrEmpty(s);
	}

	/**
	 * The string with its first letter lower-cased.
	 */
	public static String uncapitalize(String s)
	{
		if (isNullOrEmpty(s))
		{
			return s;
		}
		int first = s.codePointAt(0);
		return new StringBuilder(s.length()).appendCodePoint(Character.toLowerCase(first))
			.append(s, Character.charCount(first), s.length()).toString();
	}

	/**
	 * The string in single quotes.
	 */
	public static String quote(String s)
	{
		return "'" + s + "'";
	}
}
