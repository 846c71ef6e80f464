// Stand-in for the platform's type presentation for messages; only what this module calls.
package com.e1c.g5rt.types.utils;

import com.e1c.g5rt.types.G5GenType;
import com.e1c.g5rt.types.G5TypeSet;
import com.e1c.g5rt.types.G5TypeSpec;
import com.e1c.g5rt.types.G5Types;
import com.e1c.g5rt.types.IG5Type;
import com.e1c.g5rt.types.serv.ITypeSpecByNameProvider;
import com.e1c.g5rt.utils.common.LangAlias;

import java.util.Collection;
import java.util.StringJoiner;

/**
 * Presents types by their shortest clear name: the bare name when {@code specs} finds only that spec under it,
 * else the full name with its namespace.
 */
public final class TypePresentationUtils
{
	private TypePresentationUtils()
	{
	}

	public static String typePres(G5TypeSpec spec, LangAlias lang, ITypeSpecByNameProvider specs)
	{
		QNames names = spec.getQNames();
		Collection<? extends G5TypeSpec> found = specs.getByName(new Name(names.getName(lang)));
		return found.size() == 1 && spec.equals(found.iterator().next()) ? names.getName(lang)
			: names.getFullName(lang);
	}

	public static String typePres(IG5Type type, LangAlias lang, ITypeSpecByNameProvider specs)
	{
		String name = typePres(type.getSpec(), lang, specs);
		if (!(type instanceof G5GenType))
		{
			return name;
		}
		StringJoiner args = new StringJoiner(", ", "<", ">");
		for (G5TypeSet arg : ((G5GenType)type).getTypeArgs())
		{
			args.add(typePres(arg, lang, specs));
		}
		return name + args;
	}

	public static String typePres(Collection<? extends IG5Type> types, LangAlias lang, ITypeSpecByNameProvider specs)
	{
		if (types.isEmpty())
		{
			return G5Types.UNKNOWN.inLang(lang);
		}
		StringJoiner joiner = new StringJoiner("|");
		for (IG5Type type : types)
		{
			joiner.add(typePres(type, lang, specs));
		}
		return joiner.toString();
	}
}
