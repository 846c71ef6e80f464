// Stand-in helper for the platform's non-generic types, each its own spec (not a platform name src uses).
package com.e1c.g5rt.types;

import com.e1c.g5rt.types.utils.NamespaceUtils;
import com.e1c.g5rt.types.utils.QNames;
import com.e1c.g5rt.utils.common.LangAlias;

import java.util.Objects;

/**
 * A non-generic type that is its own spec; equal by class and names.
 */
public abstract class G5SimpleType implements IG5Type, G5TypeSpec
{
	private final QNames qNames;
	private final Object defaultValue;

	protected G5SimpleType(QNames qNames)
	{
		this(qNames, null);
	}

	/**
	 * @param defaultValue the plain value a new item of the type has, or null
	 */
	protected G5SimpleType(QNames qNames, Object defaultValue)
	{
		this.qNames = Objects.requireNonNull(qNames);
		this.defaultValue = defaultValue;
	}

	/**
	 * A type name as written in code: a standard library name bare, any other with its namespace.
	 */
	public static String nameSignature(QNames names, LangAlias lang)
	{
		return NamespaceUtils.isNestedInStd(names.en()) ? names.getName(lang) : names.getFullName(lang);
	}

	@Override
	public QNames getQNames()
	{
		return qNames;
	}

	@Override
	public G5TypeSpec getSpec()
	{
		return this;
	}

	@Override
	public Object getDefaultValue()
	{
		return defaultValue;
	}

	@Override
	public String getSignature(LangAlias lang)
	{
		return nameSignature(qNames, lang);
	}

	@Override
	public boolean equals(Object o)
	{
		return o != null && o.getClass() == getClass() && qNames.equals(((G5SimpleType)o).qNames);
	}

	@Override
	public int hashCode()
	{
		return qNames.hashCode();
	}

	@Override
	public String toString()
	{
		return getSignature(LangAlias.DEFAULT);
	}
}
