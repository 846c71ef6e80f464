// Stand-in for the platform's design-time type system as the generator offers it; only what this module calls.
package com.e1c.g5rt.appengine.core.designtime;

import com.e1c.annotations.Nullable;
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
import java.util.Collections;
import java.util.List;
import java.util.Set;

/**
 * Resolves and presents types at design time. Implemented by the generator's type resolver.
 */
public interface DesigntimeProvider
{
	TypeResolution resolveType(Name name, INamespaceContext namespaceContext);

	INamespaceRegistry getNamespaceRegistry();

	/**
	 * The context of a namespace, with the imports of the element when one is given.
	 */
	INamespaceContext getNamespaceContext(Namespace namespace, @Nullable DesignElementModel element);

	<T extends ModelTypeSpec> Set<T> getTypesOfClass(TypeClass<T> typeClass);

	String presentType(IG5Type type);

	String presentTypes(Collection<? extends IG5Type> types);

	/**
	 * The specs with the name that the environment (context and runtime environment) can see.
	 */
	List<G5TypeSpec> findTypeSpecsForEnv(Name name, TypeProvider environment);

	/**
	 * The design-time type with the name in the context, or null when the name does not resolve to one type.
	 */
	@Nullable
	default DesigntimeType findTypeInContext(Name name, INamespaceContext namespaceContext)
	{
		G5TypeSpec spec = resolveType(name, namespaceContext).getType();
		return spec == null ? null : new DesigntimeType(spec.getQNames());
	}

	/**
	 * The facets of the queried class that the types declare; the stand-in's types declare none.
	 */
	default <T extends TypeFacet> Set<T> collectFacets(FacetQuery<T> query)
	{
		return Collections.emptySet();
	}
}
