// Stand-in for the platform's set of types (a compound type such as String|Number); only what this module calls.
package com.e1c.g5rt.types;

import com.e1c.g5rt.types.serv.ITypeSpecByNameProvider;
import com.e1c.g5rt.types.utils.INamespaceContext;
import com.e1c.g5rt.types.utils.NamespaceUtils;
import com.e1c.g5rt.types.utils.QName;
import com.e1c.g5rt.utils.common.LangAlias;
import com.google.common.collect.ImmutableSet;

import java.util.AbstractSet;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.StringJoiner;
import java.util.function.Function;

/**
 * An immutable set of types, kept in the order they were added; equal to any set with the same types.
 */
public final class G5TypeSet extends AbstractSet<IG5Type>
{
	private static final G5TypeSet EMPTY = new G5TypeSet(ImmutableSet.of());

	private final ImmutableSet<IG5Type> types;

	private G5TypeSet(ImmutableSet<IG5Type> types)
	{
		this.types = types;
	}

	public static G5TypeSet emptyTypeSet()
	{
		return EMPTY;
	}

	public static G5TypeSet typeSet(IG5Type... types)
	{
		return typeSet(Arrays.asList(types));
	}

	public static G5TypeSet typeSet(Collection<? extends IG5Type> types)
	{
		if (types instanceof G5TypeSet)
		{
			return (G5TypeSet)types;
		}
		return types.isEmpty() ? EMPTY : new G5TypeSet(ImmutableSet.copyOf(types));
	}

	public static G5TypeSetBuilder builder()
	{
		return new G5TypeSetBuilder();
	}

	/**
	 * Parses a type signature (String|Array&lt;Number&gt;) and resolves its names with {@code specsByName}; a
	 * name without a namespace is looked up in the standard library. Specs the context hides are skipped.
	 */
	public static G5TypeSet resolveBySignature(String signature,
		Function<QName, ? extends Collection<? extends G5TypeSpec>> specsByName, INamespaceContext context)
	{
		ITypeSpecByNameProvider provider = name -> {
			QName qName = name instanceof QName ? (QName)name : QName.create(NamespaceUtils.STD.en(), name.getName());
			List<G5TypeSpec> visible = new ArrayList<>();
			for (G5TypeSpec spec : specsByName.apply(qName))
			{
				if (spec != null && context.isVisible(spec))
				{
					visible.add(spec);
				}
			}
			return visible;
		};
		return G5TypeNameParser.resolve(G5TypeNameParser.parseCompound(signature), provider);
	}

	public G5TypeSet union(IG5Type type)
	{
		return contains(type) ? this : builder().addAll(this).add(type).build();
	}

	public String getSignature(LangAlias lang)
	{
		if (types.isEmpty())
		{
			return G5Types.UNKNOWN.inLang(lang);
		}
		StringJoiner joiner = new StringJoiner("|");
		for (IG5Type type : types)
		{
			joiner.add(type.getSignature(lang));
		}
		return joiner.toString();
	}

	@Override
	public Iterator<IG5Type> iterator()
	{
		return types.iterator();
	}

	@Override
	public int size()
	{
		return types.size();
	}

	@Override
	public boolean contains(Object o)
	{
		return types.contains(o);
	}

	@Override
	public String toString()
	{
		return getSignature(LangAlias.DEFAULT);
	}

	public static final class G5TypeSetBuilder
	{
		private final Set<IG5Type> types = new LinkedHashSet<>();

		public G5TypeSetBuilder add(IG5Type type)
		{
			types.add(type);
			return this;
		}

		public G5TypeSetBuilder addAll(Collection<? extends IG5Type> all)
		{
			types.addAll(all);
			return this;
		}

		public boolean contains(IG5Type type)
		{
			return types.contains(type);
		}

		public G5TypeSet build()
		{
			return typeSet(types);
		}
	}
}
