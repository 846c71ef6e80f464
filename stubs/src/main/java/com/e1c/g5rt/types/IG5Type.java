// Stand-in for the platform's type interface; only what this module calls.
package com.e1c.g5rt.types;

import com.e1c.g5rt.utils.common.LangAlias;

/**
 * A type of the platform's type system.
 */
public interface IG5Type
{
	String getSignature(LangAlias lang);
}
