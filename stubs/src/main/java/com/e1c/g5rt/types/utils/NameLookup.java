// Stand-in for the platform's lookup of named items in a namespace context; only what this module calls.
package com.e1c.g5rt.types.utils;

import com.e1c.g5rt.types.G5TypeSpec;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Filters named items (anything with {@code getQNames()}) by name and by the namespaces a context uses; of the
 * namespaces left, only the items of the best priority stay.
 */
public final class NameLookup
{
	private NameLookup()
	{
	}

	/**
	 * The items called {@code name} (in either language) that the context lets a reference see.
	 */
	public static <T> List<T> filter(Collection<? extends T> items, Name name, INamespaceContext context)
	{
		List<T> named = new ArrayList<>();
		for (T item : items)
		{
			if (qNamesOf(item).hasName(name.getName()))
			{
				named.add(item);
			}
		}
		return filter(named, name.getNsAvailability(), context);
	}

	/**
	 * The items whose namespace {@code availability} allows in the context.
	 */
	public static <T> List<T> filter(Collection<? extends T> items, NsAvailability availability,
		INamespaceContext context)
	{
		List<T> result = new ArrayList<>();
		int best = Integer.MAX_VALUE;
		for (T item : items)
		{
			QNames names = qNamesOf(item);
			Namespace namespace = availability.pick(names);
			if (namespace == null || item instanceof G5TypeSpec && !context.isVisible((G5TypeSpec)item))
			{
				continue;
			}
			int priority = availability.isExplicit() ? 0 : context.getPriority(namespace);
			if (availability.isExplicit() || context.isNamespaceUsing(namespace))
			{
				if (priority < best)
				{
					result.clear();
					best = priority;
				}
				if (priority == best)
				{
					result.add(item);
				}
			}
		}
		return result;
	}

	// Items are IQNamed, or model objects that have a getQNames() method without implementing it.
	private static QNames qNamesOf(Object item)
	{
		if (item instanceof IQNamed)
		{
			return ((IQNamed)item).getQNames();
		}
		try
		{
			Method method = item.getClass().getMethod("getQNames");
			return (QNames)method.invoke(item);
		}
		catch (ReflectiveOperationException | ClassCastException e)
		{
			throw new IllegalArgumentException("Not a named item: " + item, e);
		}
	}

	/**
	 * Which namespaces a name may come from: the one it states, or (for a plain name) those the context uses.
	 */
	public static final class NsAvailability
	{
		private static final NsAvailability USING = new NsAvailability(null);

		private final Namespace namespace;

		private NsAvailability(Namespace namespace)
		{
			this.namespace = namespace;
		}

		public static NsAvailability using()
		{
			return USING;
		}

		public static NsAvailability explicit(Namespace namespace)
		{
			return new NsAvailability(namespace);
		}

		public boolean isExplicit()
		{
			return namespace != null;
		}

		// The item's namespace that fits, or null.
		Namespace pick(QNames names)
		{
			if (namespace == null)
			{
				return names.en().getNamespace();
			}
			return names.en().getNamespace().equals(namespace) || names.ru().getNamespace().equals(namespace)
				? namespace : null;
		}
	}
}
