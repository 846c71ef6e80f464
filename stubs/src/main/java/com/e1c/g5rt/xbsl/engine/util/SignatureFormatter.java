// Stand-in for the platform's xBSL signature formatter; only what this module calls.
package com.e1c.g5rt.xbsl.engine.util;

import com.e1c.annotations.Nullable;
import com.e1c.g5rt.types.IG5Type;
import com.e1c.g5rt.types.serv.ITypeSpecByNameProvider;
import com.e1c.g5rt.utils.common.LangAlias;
import com.e1c.g5rt.xbsl.api.ICompileTimeMetaMethod;

import java.util.Collection;
import java.util.StringJoiner;

/**
 * Writes a method signature as xBSL source shows it: {@code Name(p1: T1, p2: T2|T3): R}.
 */
public final class SignatureFormatter
{
	private SignatureFormatter()
	{
	}

	public static String format(@Nullable IG5Type thisType, ICompileTimeMetaMethod method, LangAlias lang,
		@Nullable ITypeSpecByNameProvider typeProvider)
	{
		StringBuilder sb = new StringBuilder(method.getQNames().getName(lang)).append('(');
		for (int i = 0; i < method.getParametersCount(); i++)
		{
			if (i > 0)
			{
				sb.append(", ");
			}
			sb.append(method.getParameterName(i, lang));
			appendTypes(sb, method.getParameterTypes(i), lang);
		}
		sb.append(')');
		if (method.hasReturnValue())
		{
			appendTypes(sb, method.getReturnTypes(), lang);
		}
		return sb.toString();
	}

	private static void appendTypes(StringBuilder sb, Collection<? extends IG5Type> types, LangAlias lang)
	{
		if (types.isEmpty())
		{
			return;
		}
		StringJoiner joiner = new StringJoiner("|", ": ", "");
		for (IG5Type type : types)
		{
			joiner.add(type.getSignature(lang));
		}
		sb.append(joiner);
	}
}
