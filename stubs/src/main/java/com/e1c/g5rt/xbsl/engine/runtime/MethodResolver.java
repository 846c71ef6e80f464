// Stand-in for the platform's xBSL method resolver (plain lookup by name and argument types); only what this module calls.
package com.e1c.g5rt.xbsl.engine.runtime;

import com.e1c.annotations.Nullable;
import com.e1c.g5rt.types.IG5Type;
import com.e1c.g5rt.types.utils.INamespaceContext;
import com.e1c.g5rt.types.utils.Name;
import com.e1c.g5rt.types.utils.QName;
import com.e1c.g5rt.types.utils.QNames;
import com.e1c.g5rt.xbsl.api.ICompileTimeMetaMethod;
import com.e1c.g5rt.xbsl.api.ICompileTimeMetaObject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Finds the methods of a meta-object that a name denotes, then those that accept the given arguments.
 */
public final class MethodResolver
{
	private MethodResolver()
	{
	}

	/**
	 * Resolves {@code name} among the methods of {@code metaObject}. A qualified name must match the method's
	 * namespace too. A method fits when it takes as many parameters as there are arguments and each of its
	 * parameter types can hold the argument's (an untyped side fits anything). A missing meta-object (a type
	 * without a module) has no methods.
	 */
	public static MethodResolution resolve(@Nullable IG5Type thisType, @Nullable ICompileTimeMetaObject metaObject,
		Name name, List<? extends IG5Type> typeArguments, MethodResolverKind kind, @Nullable IG5Type callerType,
		INamespaceContext namespaces)
	{
		List<ICompileTimeMetaMethod> named = new ArrayList<>();
		Collection<? extends ICompileTimeMetaMethod> methods =
			metaObject == null ? Collections.emptyList() : metaObject.getMethods();
		for (ICompileTimeMetaMethod method : methods)
		{
			if (matches(method.getQNames(), name))
			{
				named.add(method);
			}
		}
		List<ICompileTimeMetaMethod> fitting = new ArrayList<>();
		for (ICompileTimeMetaMethod method : named)
		{
			if (kind.accepts(method))
			{
				fitting.add(method);
			}
		}
		return fitting.isEmpty() ? new MethodResolution(named, false) : new MethodResolution(fitting, true);
	}

	private static boolean matches(QNames names, Name name)
	{
		if (name instanceof QName)
		{
			return names.hasQName((QName)name);
		}
		return names.hasName(name.getName());
	}

	/**
	 * How candidates are checked against the call.
	 */
	public static final class MethodResolverKind
	{
		private final List<Collection<IG5Type>> argumentTypes;

		private MethodResolverKind(List<Collection<IG5Type>> argumentTypes)
		{
			this.argumentTypes = argumentTypes;
		}

		/**
		 * Checks candidates against the argument types; each item is a collection of types (a type set).
		 */
		@SuppressWarnings("unchecked")
		public static MethodResolverKind byArgumentTypes(List<?> argumentTypes)
		{
			List<Collection<IG5Type>> types = new ArrayList<>(argumentTypes.size());
			for (Object item : argumentTypes)
			{
				types.add(item == null ? Collections.emptyList() : new ArrayList<>((Collection<IG5Type>)item));
			}
			return new MethodResolverKind(types);
		}

		boolean accepts(ICompileTimeMetaMethod method)
		{
			if (method.getParametersCount() != argumentTypes.size())
			{
				return false;
			}
			for (int i = 0; i < argumentTypes.size(); i++)
			{
				Set<IG5Type> parameter = new LinkedHashSet<>(method.getParameterTypes(i));
				Set<IG5Type> argument = new LinkedHashSet<>(argumentTypes.get(i));
				if (!parameter.isEmpty() && !argument.isEmpty()
					&& !IG5Type.canHoldValue(parameter, argument))
				{
					return false;
				}
			}
			return true;
		}
	}
}
