// Stand-in for the platform's language alias; only what this module calls.
package com.e1c.g5rt.utils.common;

/**
 * The two languages of the platform's names.
 */
public enum LangAlias
{
	English, Russian;

	public static final LangAlias DEFAULT = English;
}
