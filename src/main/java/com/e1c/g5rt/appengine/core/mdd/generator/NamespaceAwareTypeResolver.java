/*
 * Decorates a DesigntimeProvider with one fixed namespace. The two model-based lookups build the
 * context for that namespace and the given model, then search the name in that context. Every
 * interface method passes straight through to the wrapped provider and ignores the stored
 * namespace. resolveType with a model treats a missing type as fatal, while findType returns null
 * instead.
 */
package com.e1c.g5rt.appengine.core.mdd.generator;

import com.e1c.annotations.Nullable;
import com.e1c.g5rt.appengine.core.designtime.DesigntimeProvider;
import com.e1c.g5rt.appengine.core.designtime.DesigntimeType;
import com.e1c.g5rt.appengine.core.designtime.TypeResolution;
import com.e1c.g5rt.appengine.core.designtime.model.DesignElementModel;
import com.e1c.g5rt.appengine.core.mdd.common.types.FacetQuery;
import com.e1c.g5rt.appengine.core.mdd.common.types.ModelTypeSpec;
import com.e1c.g5rt.appengine.core.mdd.common.types.TypeClass;
import com.e1c.g5rt.appengine.core.mdd.common.types.TypeFacet;
import com.e1c.g5rt.appengine.core.mdd.common.types.providers.TypeProvider;
import com.e1c.g5rt.types.G5TypeSpec;
import com.e1c.g5rt.types.IG5Type;
import com.e1c.g5rt.types.utils.INamespaceContext;
import com.e1c.g5rt.types.utils.INamespaceRegistry;
import com.e1c.g5rt.types.utils.Name;
import com.e1c.g5rt.types.utils.Namespace;

import java.util.Collection;
import java.util.List;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class NamespaceAwareTypeResolver implements DesigntimeProvider
{
	private static final Logger LOG = LoggerFactory.getLogger(NamespaceAwareTypeResolver.class);
	
	private final Namespace namespace;
	private final DesigntimeProvider typeSystem;
	
	public NamespaceAwareTypeResolver(DesigntimeProvider provider, Namespace namespace)
	{
		this.typeSystem = provider;
		this.namespace = namespace;
	}
	
	/**
	 * Logs the context before throwing IllegalStateException, so the log records which context
	 * lacked the name.
	 */
	public DesigntimeType resolveType(DesignElementModel model, Name name)
	{
		INamespaceContext context = typeSystem.getNamespaceContext(namespace, model);
		DesigntimeType baseType = typeSystem.findTypeInContext(name, context);
		if (baseType == null)
		{
			LOG.warn("Could not find type {} in context {}", name, context);
			throw new IllegalStateException("Unknown type " + name);
		}
		return baseType;
	}
	
	/**
	 * Performs the same lookup as the model-based resolveType, but returns null on a miss instead
	 * of throwing.
	 */
	@Nullable
	public DesigntimeType findType(DesignElementModel model, Name name)
	{
		INamespaceContext context = typeSystem.getNamespaceContext(namespace, model);
		return typeSystem.findTypeInContext(name, context);
	}

	/**
	 * The caller's context is used as is; the stored namespace plays no part here.
	 */
	@Override
	public TypeResolution resolveType(Name name, INamespaceContext context)
	{
		return typeSystem.resolveType(name, context);
	}

	@Override
	@Nullable
	public DesigntimeType findTypeInContext(Name typeId, INamespaceContext context)
	{
		return typeSystem.findTypeInContext(typeId, context);
	}
	
	public Namespace getNamespace()
	{
		return namespace;
	}
	
	@Override
	public INamespaceRegistry getNamespaceRegistry()
	{
		return typeSystem.getNamespaceRegistry();
	}

	@Override
	public INamespaceContext getNamespaceContext(Namespace namespace, DesignElementModel model)
	{
		return typeSystem.getNamespaceContext(namespace, model);
	}
	
	@Override
	public List<G5TypeSpec> findTypeSpecsForEnv(Name tid, TypeProvider environment)
	{
		return typeSystem.findTypeSpecsForEnv(tid, environment);
	}

	@Override
	public <T extends ModelTypeSpec> Set<T> getTypesOfClass(TypeClass<T> typeClass)
	{
		return typeSystem.getTypesOfClass(typeClass);
	}

	/**
	 * The index of the project's types the compiler looks names up in: the wrapped type system.
	 */
	public DesigntimeProvider getTypeIndex()
	{
		return typeSystem;
	}
	
	@Override
	public <T extends TypeFacet> Set<T> collectFacets(FacetQuery<T> query)
	{
		return typeSystem.collectFacets(query);
	}
	
	@Override
	public String presentType(IG5Type type)
	{
		return typeSystem.presentType(type);
	}
	
	@Override
	public String presentTypes(Collection<? extends IG5Type> types)
	{
		return typeSystem.presentTypes(types);
	}
}
