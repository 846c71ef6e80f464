// Stand-in for the platform's two-language term; only what this module calls.
package com.e1c.g5rt.utils.common;

import java.util.Objects;

/**
 * A word in English and in Russian.
 */
public final class Term implements Comparable<Term>
{
	private final String en;
	private final String ru;

	private Term(String en, String ru)
	{
		this.en = Objects.requireNonNull(en);
		this.ru = ru == null ? en : ru;
	}

	public static Term term(String en, String ru)
	{
		return new Term(en, ru);
	}

	public String en()
	{
		return en;
	}

	public String ru()
	{
		return ru;
	}

	public boolean hasValue(String value)
	{
		return en.equals(value) || ru.equals(value);
	}

	public String inLang(LangAlias lang)
	{
		return lang == LangAlias.Russian ? ru : en;
	}

	@Override
	public int compareTo(Term o)
	{
		int result = en.compareTo(o.en);
		return result != 0 ? result : ru.compareTo(o.ru);
	}

	@Override
	public boolean equals(Object o)
	{
		return o instanceof Term && en.equals(((Term)o).en) && ru.equals(((Term)o).ru);
	}

	@Override
	public int hashCode()
	{
		return Objects.hash(en, ru);
	}

	@Override
	public String toString()
	{
		return en.equals(ru) ? en : en + "|" + ru;
	}
}
