// Stand-in for the platform's provider of the project's language; only what this module calls.
package com.e1c.g5.runtime.core.designtime.espi;

import com.e1c.g5rt.utils.common.LangAlias;

/**
 * Gives the language in which names are presented.
 */
public interface LanguageProvider
{
	LangAlias getLanguage();
}
