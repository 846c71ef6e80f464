// Stand-in for the platform's type signature formatter; only what this module calls.
package com.e1c.g5rt.types;

import com.e1c.g5rt.utils.common.LangAlias;

import java.util.Collection;

public final class G5TypesFormatter
{
	private G5TypesFormatter()
	{
	}

	/**
	 * The types joined as a compound type, String|Number; Unknown for none.
	 */
	public static String getSignature(Collection<? extends IG5Type> types, LangAlias lang)
	{
		return G5TypeSet.typeSet(types).getSignature(lang);
	}
}
