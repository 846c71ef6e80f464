// Stand-in for the platform's two-language namespace; only what this module calls.
package com.e1c.g5rt.types.utils;

import com.e1c.g5rt.utils.common.LangAlias;

import java.util.Objects;

/**
 * A namespace in English and in Russian.
 */
public final class NamespaceTerm implements Comparable<NamespaceTerm>
{
	private final Namespace en;
	private final Namespace ru;

	private NamespaceTerm(Namespace en, Namespace ru)
	{
		this.en = Objects.requireNonNull(en);
		this.ru = ru == null ? en : ru;
	}

	public static NamespaceTerm create(Namespace namespace)
	{
		return new NamespaceTerm(namespace, namespace);
	}

	public static NamespaceTerm create(Namespace en, Namespace ru)
	{
		return new NamespaceTerm(en, ru);
	}

	public Namespace en()
	{
		return en;
	}

	public Namespace ru()
	{
		return ru;
	}

	public Namespace inLang(LangAlias lang)
	{
		return lang == LangAlias.Russian ? ru : en;
	}

	public boolean hasValue(Namespace namespace)
	{
		return en.equals(namespace) || ru.equals(namespace);
	}

	/**
	 * Whether either language's namespace is {@code namespace} or nested in it.
	 */
	public boolean isNestedOrEquals(Namespace namespace)
	{
		return en.isNestedIn(namespace) || ru.isNestedIn(namespace);
	}

	@Override
	public int compareTo(NamespaceTerm o)
	{
		return en.compareTo(o.en);
	}

	@Override
	public boolean equals(Object o)
	{
		return o instanceof NamespaceTerm && en.equals(((NamespaceTerm)o).en) && ru.equals(((NamespaceTerm)o).ru);
	}

	@Override
	public int hashCode()
	{
		return Objects.hash(en, ru);
	}

	@Override
	public String toString()
	{
		return en.asString();
	}
}
