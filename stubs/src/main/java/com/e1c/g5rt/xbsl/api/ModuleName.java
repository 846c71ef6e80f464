// Stand-in for the platform's xBSL module name; only what this module calls.
package com.e1c.g5rt.xbsl.api;

import com.e1c.g5rt.types.utils.Namespace;
import com.e1c.g5rt.types.utils.NamespaceTerm;
import com.e1c.g5rt.types.utils.QNames;
import com.e1c.g5rt.utils.common.Term;

import java.util.Objects;

/**
 * The name of an xBSL module: its namespace and the name of its owner, in both languages.
 */
public final class ModuleName implements Comparable<ModuleName>
{
	public final NamespaceTerm namespace;
	private final Term name;

	public ModuleName(String namespace, String name)
	{
		this(NamespaceTerm.create(Namespace.create(namespace)), Term.term(name, name));
	}

	public ModuleName(NamespaceTerm namespace, Term name)
	{
		this.namespace = Objects.requireNonNull(namespace);
		this.name = Objects.requireNonNull(name);
	}

	/**
	 * The module's owner as a qualified name in both languages.
	 */
	public QNames tryGetQNames()
	{
		return QNames.create(namespace, name.en(), name.ru());
	}

	public String asString()
	{
		return namespace.en().asString() + Namespace.SEPARATOR + name.en();
	}

	@Override
	public int compareTo(ModuleName o)
	{
		return asString().compareTo(o.asString());
	}

	@Override
	public boolean equals(Object o)
	{
		return o instanceof ModuleName && namespace.equals(((ModuleName)o).namespace)
			&& name.equals(((ModuleName)o).name);
	}

	@Override
	public int hashCode()
	{
		return Objects.hash(namespace, name);
	}

	@Override
	public String toString()
	{
		return asString();
	}
}
