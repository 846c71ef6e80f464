// Stand-in for the platform's qualified name; only what this module calls.
package com.e1c.g5rt.types.utils;

/**
 * A name in a namespace, written {@code namespace::Name}.
 */
public final class QName extends Name
{
	private final Namespace namespace;

	private QName(Namespace namespace, String name)
	{
		super(name);
		this.namespace = namespace;
	}

	public static QName create(Namespace namespace, String name)
	{
		return new QName(namespace, name);
	}

	public static QName inEn(Namespace namespace, String name)
	{
		return create(namespace, name);
	}

	public static QName inEn(NamespaceTerm namespace, String name)
	{
		return create(namespace.en(), name);
	}

	public Namespace getNamespace()
	{
		return namespace;
	}

	@Override
	public NameLookup.NsAvailability getNsAvailability()
	{
		return NameLookup.NsAvailability.explicit(namespace);
	}

	@Override
	public String getFullName()
	{
		return NamespaceUtils.makeFullName(namespace, getName());
	}
}
