// Stand-in for the platform's design-time type (a type as the design time names it); only what this module calls.
package com.e1c.g5rt.appengine.core.designtime;

import com.e1c.g5rt.types.utils.NamespaceUtils;
import com.e1c.g5rt.types.utils.QNames;
import com.e1c.g5rt.utils.common.LangAlias;

import java.util.Objects;

/**
 * A type known to the design time, by its names. Its signature is the short name for a standard-library type
 * and the full name otherwise.
 */
public final class DesigntimeType
{
	private final QNames names;

	public DesigntimeType(QNames names)
	{
		this.names = Objects.requireNonNull(names);
	}

	public QNames getQNames()
	{
		return names;
	}

	public String getSignature(LangAlias lang)
	{
		return NamespaceUtils.isNestedInStd(names.enNamespace()) ? names.getName(lang) : names.getFullName(lang);
	}

	@Override
	public boolean equals(Object o)
	{
		return o instanceof DesigntimeType && names.equals(((DesigntimeType)o).names);
	}

	@Override
	public int hashCode()
	{
		return names.hashCode();
	}

	@Override
	public String toString()
	{
		return getSignature(LangAlias.DEFAULT);
	}
}
