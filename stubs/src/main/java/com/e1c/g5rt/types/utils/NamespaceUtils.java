// Stand-in for the platform's namespace helpers; only what this module calls.
package com.e1c.g5rt.types.utils;

/**
 * Full names are {@code namespace::Name}; a name with no {@code ::} has no namespace.
 */
public final class NamespaceUtils
{
	/**
	 * The standard library's namespace.
	 */
	public static final NamespaceTerm STD = NamespaceTerm.create(Namespace.create("std"));

	/**
	 * The system namespace.
	 */
	public static final NamespaceTerm SYS_NAMESPACE = NamespaceTerm.create(Namespace.create("sys"));

	private NamespaceUtils()
	{
	}

	public static String makeFullName(Namespace namespace, String name)
	{
		return namespace.asString() + Namespace.SEPARATOR + name;
	}

	public static String makeFullName(String namespace, String name)
	{
		return namespace + Namespace.SEPARATOR + name;
	}

	public static Name parseFullName(String fullName)
	{
		int index = fullName.lastIndexOf(Namespace.SEPARATOR);
		if (index < 0)
		{
			return new Name(fullName);
		}
		return QName.create(Namespace.create(fullName.substring(0, index)),
			fullName.substring(index + Namespace.SEPARATOR.length()));
	}

	public static boolean isNestedInStd(Namespace namespace)
	{
		return namespace.isNestedIn(STD.en());
	}

	public static boolean isNestedInStd(QName name)
	{
		return isNestedInStd(name.getNamespace());
	}

	public static boolean isNestedInStd(NamespaceTerm namespace)
	{
		return isNestedInStd(namespace.en());
	}

	public static boolean isNestedInStd(IQNamed named)
	{
		return isNestedInStd(named.getQNames().en());
	}
}
