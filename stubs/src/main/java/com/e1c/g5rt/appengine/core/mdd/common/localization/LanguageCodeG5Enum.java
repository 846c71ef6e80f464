// Stand-in for the platform's language codes; only what this module calls.
package com.e1c.g5rt.appengine.core.mdd.common.localization;

/**
 * A language an application can be localized to, by its ISO 639-1 code.
 */
public enum LanguageCodeG5Enum
{
	EN, RU
}
