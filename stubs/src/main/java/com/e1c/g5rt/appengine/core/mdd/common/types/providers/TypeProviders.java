// Stand-in for the platform's registry of the type specs the type providers supply; only what this module calls.
package com.e1c.g5rt.appengine.core.mdd.common.types.providers;

import com.e1c.g5rt.appengine.core.mdd.common.environments.AnyEnvironment;
import com.e1c.g5rt.appengine.core.mdd.common.environments.EnvironmentClasses;
import com.e1c.g5rt.appengine.core.mdd.common.types.ModelTypeSpec;
import com.e1c.g5rt.appengine.core.mdd.common.types.TypeClass;
import com.e1c.g5rt.appengine.core.rtmetadata.api.IEnvironmentType;
import com.e1c.g5rt.types.G5TypeSpec;
import com.e1c.g5rt.types.utils.Name;
import com.e1c.g5rt.types.utils.QName;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableSet;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

/**
 * Holds the registered type specs (plain ones and the specs of model types) and looks them up by name: a
 * qualified name matches the full name in either language, a short name the name in either language. The
 * lookup keeps what the {@link TypeProvider} allows: visible in its namespace context and, for model types,
 * available in its environment.
 */
public class TypeProviders
{
	private final Map<G5TypeSpec, ModelTypeSpec> specs = new LinkedHashMap<>();
	private final TypeCatalog catalog;

	public TypeProviders(Collection<? extends G5TypeSpec> specs, Collection<? extends ModelTypeSpec> modelTypes)
	{
		for (G5TypeSpec spec : specs)
		{
			this.specs.put(spec, null);
		}
		for (ModelTypeSpec type : modelTypes)
		{
			this.specs.put(type.getSpec(), type);
		}
		this.catalog = new TypeCatalog(ImmutableList.copyOf(modelTypes));
	}

	public List<G5TypeSpec> lookup(Name name, TypeProvider provider)
	{
		List<G5TypeSpec> result = new ArrayList<>();
		for (Map.Entry<G5TypeSpec, ModelTypeSpec> e : specs.entrySet())
		{
			G5TypeSpec spec = e.getKey();
			boolean nameMatches = name instanceof QName q ? spec.getQNames().hasQName(q)
				: spec.getQNames().hasName(name.getName());
			if (nameMatches && provider.getNamespaceContext().isVisible(spec) && isAvailable(e.getValue(), provider))
			{
				result.add(spec);
			}
		}
		return result;
	}

	public TypeCatalog getTypeCatalog()
	{
		return catalog;
	}

	private static boolean isAvailable(ModelTypeSpec type, TypeProvider provider)
	{
		IEnvironmentType env = provider.getEnvironment();
		if (type == null || !provider.isEnvironmentRestricted() || env == null)
		{
			return true;
		}
		Class<? extends IEnvironmentType> cls = EnvironmentClasses.toEnvironmentClass(type.getEnvironmentKind());
		return cls == AnyEnvironment.class || cls.isInstance(env);
	}

	/**
	 * The model types, by class and by owning element.
	 */
	public static final class TypeCatalog
	{
		private final List<ModelTypeSpec> types;

		TypeCatalog(List<ModelTypeSpec> types)
		{
			this.types = types;
		}

		@SuppressWarnings("unchecked")
		public <T extends ModelTypeSpec> Set<T> findByClass(TypeClass<T> typeClass)
		{
			ImmutableSet.Builder<T> result = ImmutableSet.builder();
			for (ModelTypeSpec type : types)
			{
				if (type.getTypeClass().equals(typeClass))
				{
					result.add((T)type);
				}
			}
			return result.build();
		}

		public Set<ModelTypeSpec> findByOwner(QName owner)
		{
			ImmutableSet.Builder<ModelTypeSpec> result = ImmutableSet.builder();
			for (ModelTypeSpec type : types)
			{
				if (Objects.equals(type.getOwner(), owner))
				{
					result.add(type);
				}
			}
			return result.build();
		}
	}
}
