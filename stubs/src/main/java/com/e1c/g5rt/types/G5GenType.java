// Stand-in for the platform's generic type (a generic spec with type arguments); only what this module calls.
package com.e1c.g5rt.types;

import com.e1c.g5rt.utils.common.LangAlias;

import java.util.List;
import java.util.Objects;
import java.util.StringJoiner;

/**
 * A generic spec applied to type arguments, each a type set: Array&lt;String|Number&gt;.
 */
public final class G5GenType implements IG5Type
{
	private final G5GenTypeSpec spec;
	private final List<G5TypeSet> typeArgs;

	G5GenType(G5GenTypeSpec spec, List<G5TypeSet> typeArgs)
	{
		this.spec = spec;
		this.typeArgs = List.copyOf(typeArgs);
	}

	@Override
	public G5GenTypeSpec getSpec()
	{
		return spec;
	}

	public List<G5TypeSet> getTypeArgs()
	{
		return typeArgs;
	}

	public G5TypeSet typeArg(int index)
	{
		return typeArgs.get(index);
	}

	@Override
	public G5GenType getGenericBase(G5GenTypeSpec base)
	{
		if (spec.equals(base))
		{
			return this;
		}
		for (G5GenTypeSpec direct : spec.getBaseSpecs())
		{
			if (direct.hasBaseWithSpec(base))
			{
				return direct.specialize(typeArgs).getGenericBase(base);
			}
		}
		return null;
	}

	@Override
	public String getSignature(LangAlias lang)
	{
		StringJoiner args = new StringJoiner(", ", "<", ">");
		for (G5TypeSet arg : typeArgs)
		{
			args.add(arg.getSignature(lang));
		}
		return G5SimpleType.nameSignature(spec.getQNames(), lang) + args;
	}

	@Override
	public boolean equals(Object o)
	{
		return o instanceof G5GenType && spec.equals(((G5GenType)o).spec) && typeArgs.equals(((G5GenType)o).typeArgs);
	}

	@Override
	public int hashCode()
	{
		return Objects.hash(spec, typeArgs);
	}

	@Override
	public String toString()
	{
		return getSignature(LangAlias.DEFAULT);
	}
}
