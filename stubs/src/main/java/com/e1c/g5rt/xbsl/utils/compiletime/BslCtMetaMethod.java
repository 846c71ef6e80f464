// Stand-in for the platform's compile-time meta-method built from a signature (common part); only what this module calls.
package com.e1c.g5rt.xbsl.utils.compiletime;

import com.e1c.annotations.Nullable;
import com.e1c.g5rt.types.G5TypeSpec;
import com.e1c.g5rt.types.IG5Type;
import com.e1c.g5rt.types.utils.QNames;
import com.e1c.g5rt.utils.common.LangAlias;
import com.e1c.g5rt.xbsl.api.ICompileTimeMetaMethod;

import java.util.Collection;
import java.util.List;
import java.util.Objects;

/**
 * A method of a type, described by its owner, names, parameters and result types.
 */
abstract class BslCtMetaMethod implements ICompileTimeMetaMethod
{
	@Nullable
	private final G5TypeSpec owner;
	private final QNames names;
	private final List<BslMetaParameter> parameters;
	private final List<IG5Type> returnTypes;

	BslCtMetaMethod(@Nullable G5TypeSpec owner, QNames names, List<BslMetaParameter> parameters,
		Collection<? extends IG5Type> returnTypes)
	{
		this.owner = owner;
		this.names = Objects.requireNonNull(names);
		this.parameters = List.copyOf(parameters);
		this.returnTypes = List.copyOf(returnTypes);
	}

	@Nullable
	public G5TypeSpec getOwner()
	{
		return owner;
	}

	@Override
	public QNames getQNames()
	{
		return names;
	}

	@Override
	public int getParametersCount()
	{
		return parameters.size();
	}

	@Override
	public Collection<IG5Type> getParameterTypes(int index)
	{
		return parameters.get(index).getTypes();
	}

	@Override
	public String getParameterName(int index, LangAlias lang)
	{
		return parameters.get(index).getName().inLang(lang);
	}

	@Override
	public Collection<IG5Type> getReturnTypes()
	{
		return returnTypes;
	}

	@Override
	public boolean equals(Object o)
	{
		return o != null && o.getClass() == getClass() && Objects.equals(owner, ((BslCtMetaMethod)o).owner)
			&& names.equals(((BslCtMetaMethod)o).names) && parameters.equals(((BslCtMetaMethod)o).parameters)
			&& returnTypes.equals(((BslCtMetaMethod)o).returnTypes);
	}

	@Override
	public int hashCode()
	{
		return Objects.hash(owner, names, parameters, returnTypes);
	}

	@Override
	public String toString()
	{
		return names.getName(LangAlias.DEFAULT) + parameters + (hasReturnValue() ? ": " + returnTypes : "");
	}
}
