// Stand-in for the platform's two-language qualified name; only what this module calls.
package com.e1c.g5rt.types.utils;

import com.e1c.g5rt.utils.common.LangAlias;
import com.e1c.g5rt.utils.common.Term;

import java.util.Objects;

/**
 * A qualified name in English and in Russian.
 */
public final class QNames implements Comparable<QNames>
{
	private final QName en;
	private final QName ru;

	private QNames(QName en, QName ru)
	{
		this.en = Objects.requireNonNull(en);
		this.ru = ru == null ? en : ru;
	}

	public static QNames create(QName en, QName ru)
	{
		return new QNames(en, ru);
	}

	public static QNames create(QName name)
	{
		return new QNames(name, name);
	}

	public static QNames create(NamespaceTerm namespace, String enName, String ruName)
	{
		return new QNames(QName.create(namespace.en(), enName), QName.create(namespace.ru(), ruName));
	}

	/**
	 * A name of the standard library.
	 */
	public static QNames inStd(String enName, String ruName)
	{
		return create(NamespaceUtils.STD, enName, ruName);
	}

	public QName en()
	{
		return en;
	}

	public QName ru()
	{
		return ru;
	}

	public QName getQName(LangAlias lang)
	{
		return lang == LangAlias.Russian ? ru : en;
	}

	public QName toQName()
	{
		return en;
	}

	public String enName()
	{
		return en.getName();
	}

	public String ruName()
	{
		return ru.getName();
	}

	public Namespace enNamespace()
	{
		return en.getNamespace();
	}

	public Namespace ruNamespace()
	{
		return ru.getNamespace();
	}

	public NamespaceTerm getNamespace()
	{
		return NamespaceTerm.create(en.getNamespace(), ru.getNamespace());
	}

	public Namespace getNamespace(LangAlias lang)
	{
		return getQName(lang).getNamespace();
	}

	public boolean hasNamespace(Namespace namespace)
	{
		return en.getNamespace().equals(namespace) || ru.getNamespace().equals(namespace);
	}

	public QName inDefault()
	{
		return getQName(LangAlias.DEFAULT);
	}

	public Term getName()
	{
		return Term.term(enName(), ruName());
	}

	public String getName(LangAlias lang)
	{
		return getQName(lang).getName();
	}

	public String getFullName(LangAlias lang)
	{
		return getQName(lang).getFullName();
	}

	public String getFullNameInDefault()
	{
		return getFullName(LangAlias.DEFAULT);
	}

	public boolean isNameSameInTwoLangs()
	{
		return enName().equals(ruName());
	}

	public boolean hasQName(QName name)
	{
		return en.equals(name) || ru.equals(name);
	}

	public boolean hasName(String name)
	{
		return enName().equals(name) || ruName().equals(name);
	}

	@Override
	public int compareTo(QNames o)
	{
		return en.compareTo(o.en);
	}

	@Override
	public boolean equals(Object o)
	{
		return o instanceof QNames && en.equals(((QNames)o).en) && ru.equals(((QNames)o).ru);
	}

	@Override
	public int hashCode()
	{
		return Objects.hash(en, ru);
	}

	@Override
	public String toString()
	{
		return isNameSameInTwoLangs() && en.getNamespace().equals(ru.getNamespace()) ? en.toString() : en + "|" + ru;
	}
}
