// Stand-in for the platform's localization identity; only what this module calls.
package com.e1c.g5rt.appengine.core.mdd.common.localization;

import com.e1c.g5rt.types.utils.Namespace;

import java.util.Comparator;
import java.util.Objects;

/**
 * A localization file of a subsystem: its namespace, its kind (such as the language) and the term it localizes.
 */
public final class LocalizationInfo
{
	private static final Comparator<LocalizationInfo> ORDER = Comparator.comparing(LocalizationInfo::getNamespace)
		.thenComparing(LocalizationInfo::getKind)
		.thenComparing(LocalizationInfo::getMainTerm);

	private final Namespace namespace;
	private final String kind;
	private final String mainTerm;

	public LocalizationInfo(Namespace namespace, String kind, String mainTerm)
	{
		this.namespace = Objects.requireNonNull(namespace);
		this.kind = Objects.requireNonNull(kind);
		this.mainTerm = Objects.requireNonNull(mainTerm);
	}

	public Namespace getNamespace()
	{
		return namespace;
	}

	public String getKind()
	{
		return kind;
	}

	public String getMainTerm()
	{
		return mainTerm;
	}

	public int compareWith(LocalizationInfo other)
	{
		return ORDER.compare(this, other);
	}

	@Override
	public boolean equals(Object o)
	{
		return o instanceof LocalizationInfo && compareWith((LocalizationInfo)o) == 0;
	}

	@Override
	public int hashCode()
	{
		return Objects.hash(namespace, kind, mainTerm);
	}

	@Override
	public String toString()
	{
		return namespace + "/" + kind + "/" + mainTerm;
	}
}
