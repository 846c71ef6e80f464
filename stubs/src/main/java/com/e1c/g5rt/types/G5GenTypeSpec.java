// Stand-in for the platform's generic type spec; only what this module calls.
package com.e1c.g5rt.types;

import com.e1c.g5rt.types.utils.QNames;
import com.e1c.g5rt.utils.common.Term;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.Set;

/**
 * A generic type's definition: names, type parameters and generic bases (which take the same type arguments).
 */
public class G5GenTypeSpec implements G5TypeSpec
{
	private final QNames qNames;
	private final List<Term> genParams;
	private final List<G5GenTypeSpec> bases;

	public G5GenTypeSpec(QNames qNames, List<Term> genParams, G5GenTypeSpec... bases)
	{
		this.qNames = Objects.requireNonNull(qNames);
		this.genParams = List.copyOf(genParams);
		this.bases = Arrays.asList(bases);
	}

	@Override
	public QNames getQNames()
	{
		return qNames;
	}

	@Override
	public List<G5GenTypeSpec> getBaseSpecs()
	{
		return bases;
	}

	public int genParamsCount()
	{
		return genParams.size();
	}

	public Term genParamName(int index)
	{
		return genParams.get(index);
	}

	@SafeVarargs
	public final G5GenType specialize(Set<? extends IG5Type>... typeArgs)
	{
		return specialize(Arrays.asList(typeArgs));
	}

	public G5GenType specialize(List<? extends Set<? extends IG5Type>> typeArgs)
	{
		if (typeArgs.size() != genParams.size())
		{
			throw new IllegalArgumentException(qNames + " takes " + genParams.size() + " type arguments, not "
				+ typeArgs.size());
		}
		List<G5TypeSet> args = new ArrayList<>(typeArgs.size());
		for (Set<? extends IG5Type> arg : typeArgs)
		{
			args.add(G5TypeSet.typeSet(arg));
		}
		return new G5GenType(this, args);
	}

	@Override
	public boolean equals(Object o)
	{
		return o != null && o.getClass() == getClass() && qNames.equals(((G5GenTypeSpec)o).qNames);
	}

	@Override
	public int hashCode()
	{
		return qNames.hashCode();
	}

	@Override
	public String toString()
	{
		return qNames.toString();
	}
}
