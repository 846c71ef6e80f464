// Stand-in for the platform's declaration of the event handlers of type categories; only what this module calls.
package com.e1c.g5rt.appengine.core.bsl.compiletime.spi;

import com.e1c.g5rt.xbsl.api.ICompileTimeMetaMethod;

import java.util.Collection;
import java.util.List;

/**
 * Declares, per type category, the handler methods its modules may implement (see EventHandlerResolver).
 */
public interface EventHandlers
{
	/**
	 * The handler methods and whether only modules in the category's own namespace may implement them.
	 */
	final class Info
	{
		public final List<ICompileTimeMetaMethod> methods;
		public final boolean sameNamespaceOnly;

		public Info(Collection<? extends ICompileTimeMetaMethod> methods, boolean sameNamespaceOnly)
		{
			this.methods = List.copyOf(methods);
			this.sameNamespaceOnly = sameNamespaceOnly;
		}

		@Override
		public boolean equals(Object o)
		{
			return o instanceof Info && methods.equals(((Info)o).methods)
				&& sameNamespaceOnly == ((Info)o).sameNamespaceOnly;
		}

		@Override
		public int hashCode()
		{
			return methods.hashCode() * 31 + Boolean.hashCode(sameNamespaceOnly);
		}
	}
}
