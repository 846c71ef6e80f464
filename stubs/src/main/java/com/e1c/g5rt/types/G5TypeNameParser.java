// Stand-in for the platform's parser of type names; only what this module calls.
package com.e1c.g5rt.types;

import com.e1c.g5rt.types.serv.ITypeSpecByNameProvider;
import com.e1c.g5rt.types.serv.TypeResolveException;
import com.e1c.g5rt.types.utils.Name;
import com.e1c.g5rt.types.utils.NamespaceUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Parses type names: {@code Name}, {@code ns::Name}, {@code Name<Arg1|Arg2, Arg3>}, and compound names joined by
 * {@code |}. Name characters are letters, digits and {@code _ : # @ . $}.
 */
public final class G5TypeNameParser
{
	private final String text;
	private int pos;

	private G5TypeNameParser(String text)
	{
		this.text = text;
	}

	public static G5TypeName parse(String text)
	{
		List<G5TypeName> names = parseCompound(text);
		if (names.size() != 1)
		{
			throw new TypeResolveException("Not a single type name: " + text);
		}
		return names.get(0);
	}

	public static List<G5TypeName> parseCompound(String text)
	{
		G5TypeNameParser parser = new G5TypeNameParser(text);
		List<G5TypeName> result = parser.compound();
		parser.skipSpaces();
		if (parser.pos != text.length())
		{
			throw parser.error();
		}
		return result;
	}

	/**
	 * Resolves parsed names to types with {@code provider}: the first spec found for each name.
	 */
	static G5TypeSet resolve(List<G5TypeName> names, ITypeSpecByNameProvider provider)
	{
		G5TypeSet.G5TypeSetBuilder builder = G5TypeSet.builder();
		for (G5TypeName name : names)
		{
			Collection<? extends G5TypeSpec> specs = provider.getByName(name.name);
			if (specs.isEmpty())
			{
				throw new TypeResolveException("Unknown type " + name.name);
			}
			G5TypeSpec spec = specs.iterator().next();
			if (spec instanceof G5GenTypeSpec)
			{
				G5GenTypeSpec genSpec = (G5GenTypeSpec)spec;
				List<G5TypeSet> args = new ArrayList<>();
				for (int i = 0; i < genSpec.genParamsCount(); i++)
				{
					args.add(i < name.args.size() ? resolve(name.args.get(i), provider) : G5TypeSet.emptyTypeSet());
				}
				builder.add(genSpec.specialize(args));
			}
			else if (spec instanceof IG5Type && name.args.isEmpty())
			{
				builder.add((IG5Type)spec);
			}
			else
			{
				throw new TypeResolveException("Not a type: " + name);
			}
		}
		return builder.build();
	}

	private List<G5TypeName> compound()
	{
		List<G5TypeName> result = new ArrayList<>();
		result.add(single());
		while (accept('|'))
		{
			result.add(single());
		}
		return result;
	}

	private G5TypeName single()
	{
		skipSpaces();
		int start = pos;
		while (pos < text.length() && isNameChar(text.charAt(pos)))
		{
			pos++;
		}
		if (start == pos)
		{
			throw error();
		}
		String nameText = text.substring(start, pos);
		List<List<G5TypeName>> args = new ArrayList<>();
		if (accept('<'))
		{
			do
			{
				args.add(compound());
			}
			while (accept(','));
			if (!accept('>'))
			{
				throw error();
			}
		}
		Name name;
		try
		{
			name = NamespaceUtils.parseFullName(nameText);
		}
		catch (IllegalArgumentException e)
		{
			throw new TypeResolveException("Wrong type name " + nameText);
		}
		return new G5TypeName(name, args);
	}

	private boolean accept(char c)
	{
		skipSpaces();
		if (pos < text.length() && text.charAt(pos) == c)
		{
			pos++;
			return true;
		}
		return false;
	}

	private void skipSpaces()
	{
		while (pos < text.length() && Character.isWhitespace(text.charAt(pos)))
		{
			pos++;
		}
	}

	private static boolean isNameChar(char c)
	{
		return Character.isLetterOrDigit(c) || "_:#@.$".indexOf(c) >= 0;
	}

	private TypeResolveException error()
	{
		return new TypeResolveException("Wrong type name at " + pos + ": " + text);
	}

	/**
	 * A parsed type name with its type arguments, each a compound (a list of alternatives).
	 */
	public static final class G5TypeName
	{
		public final Name name;
		public final List<List<G5TypeName>> args;

		public G5TypeName(Name name, List<List<G5TypeName>> args)
		{
			this.name = name;
			this.args = List.copyOf(args);
		}

		@Override
		public boolean equals(Object o)
		{
			return o instanceof G5TypeName && name.equals(((G5TypeName)o).name) && args.equals(((G5TypeName)o).args);
		}

		@Override
		public int hashCode()
		{
			return name.hashCode() * 31 + args.hashCode();
		}

		@Override
		public String toString()
		{
			if (args.isEmpty())
			{
				return name.toString();
			}
			List<String> parts = new ArrayList<>();
			for (List<G5TypeName> arg : args)
			{
				List<String> alternatives = new ArrayList<>();
				for (G5TypeName alternative : arg)
				{
					alternatives.add(alternative.toString());
				}
				parts.add(String.join("|", alternatives));
			}
			return name + "<" + String.join(",", parts) + ">";
		}
	}
}
