// Stand-in for the platform's restriction of a type lookup (environment and namespace context); only what this module calls.
package com.e1c.g5rt.appengine.core.mdd.common.types.providers;

import com.e1c.annotations.Nullable;
import com.e1c.g5rt.appengine.core.rtmetadata.api.IEnvironmentType;
import com.e1c.g5rt.types.utils.INamespaceContext;

import java.util.Objects;

/**
 * Which types a lookup may return: those of one environment (a restricted lookup with no environment means the
 * default one) and those visible in a namespace context.
 */
public final class TypeProvider
{
	private static final INamespaceContext ALL_VISIBLE = INamespaceContext.allImportedVisibleSamePriority();
	private static final TypeProvider UNRESTRICTED = new TypeProvider(false, null, ALL_VISIBLE);
	private static final TypeProvider DEFAULT = new TypeProvider(true, null, ALL_VISIBLE);

	private final boolean environmentRestricted;
	private final @Nullable IEnvironmentType environment;
	private final INamespaceContext namespaceContext;

	private TypeProvider(boolean environmentRestricted, @Nullable IEnvironmentType environment,
		INamespaceContext namespaceContext)
	{
		this.environmentRestricted = environmentRestricted;
		this.environment = environment;
		this.namespaceContext = Objects.requireNonNull(namespaceContext);
	}

	public static TypeProvider unrestricted()
	{
		return UNRESTRICTED;
	}

	public static TypeProvider getDefault()
	{
		return DEFAULT;
	}

	public static TypeProvider forEnvironment(IEnvironmentType environment)
	{
		return new TypeProvider(true, Objects.requireNonNull(environment), ALL_VISIBLE);
	}

	public static TypeProvider forContext(INamespaceContext namespaceContext)
	{
		return new TypeProvider(false, null, namespaceContext);
	}

	public boolean isEnvironmentRestricted()
	{
		return environmentRestricted;
	}

	public @Nullable IEnvironmentType getEnvironment()
	{
		return environment;
	}

	public INamespaceContext getNamespaceContext()
	{
		return namespaceContext;
	}

	@Override
	public boolean equals(Object o)
	{
		return o instanceof TypeProvider p && environmentRestricted == p.environmentRestricted
			&& Objects.equals(environment, p.environment) && namespaceContext.equals(p.namespaceContext);
	}

	@Override
	public int hashCode()
	{
		return Objects.hash(environmentRestricted, environment, namespaceContext);
	}
}
