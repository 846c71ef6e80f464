// Stand-in for the platform's compiled interface of xBSL modules; only what this module calls.
package com.e1c.g5rt.xbsl.compiler.moduleinterface;

import com.e1c.annotations.Nullable;
import com.e1c.g5rt.types.G5TypeSpec;
import com.e1c.g5rt.types.utils.NamespaceTerm;
import com.e1c.g5rt.utils.common.collections.Pair;
import com.e1c.g5rt.xbsl.api.ICompileTimeMetaMethod;
import com.e1c.g5rt.xbsl.api.ICompileTimeMetaObject;

import com.google.common.collect.ImmutableListMultimap;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ListMultimap;
import com.google.common.collect.Multimap;
import com.google.common.collect.Multimaps;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * The methods, constants and structures the modules of one owner declare, each with the namespace of its module.
 * A name declared more than once (in one module or across the merged modules) is a duplicate. The meta-objects
 * are the owner's (its methods) and one per structure, keyed by their specs. Equal by content.
 */
public final class ModuleInterface
{
	/** The owner's compile-time view: the methods of its modules. */
	private record OwnerMetaObject(List<ICompileTimeMetaMethod> methods) implements ICompileTimeMetaObject
	{
		@Override
		public List<ICompileTimeMetaMethod> getMethods()
		{
			return methods;
		}
	}

	private final G5TypeSpec owner;
	private final ImmutableListMultimap<String, Pair<ICompileTimeMetaMethod, NamespaceTerm>> methods;
	private final ImmutableListMultimap<String, NamespaceTerm> constants;
	private final ImmutableMap<G5TypeSpec, ICompileTimeMetaObject> metaObjects;

	public ModuleInterface(@Nullable G5TypeSpec owner,
		Multimap<String, Pair<ICompileTimeMetaMethod, NamespaceTerm>> methods,
		Multimap<String, NamespaceTerm> constants, Map<G5TypeSpec, ? extends ICompileTimeMetaObject> structures)
	{
		this.owner = owner;
		this.methods = ImmutableListMultimap.copyOf(methods);
		this.constants = ImmutableListMultimap.copyOf(constants);
		Map<G5TypeSpec, ICompileTimeMetaObject> objects = new LinkedHashMap<>();
		if (owner != null)
		{
			objects.put(owner, new OwnerMetaObject(
				this.methods.values().stream().map(Pair::getFirst).toList()));
		}
		structures.forEach(objects::putIfAbsent);
		this.metaObjects = ImmutableMap.copyOf(objects);
	}

	/** The interfaces of several modules of one owner (say, in different namespaces) as one. */
	public static ModuleInterface merge(Collection<ModuleInterface> interfaces)
	{
		G5TypeSpec owner = null;
		ListMultimap<String, Pair<ICompileTimeMetaMethod, NamespaceTerm>> methods =
			Multimaps.newListMultimap(new LinkedHashMap<>(), ArrayList::new);
		ListMultimap<String, NamespaceTerm> constants = Multimaps.newListMultimap(new LinkedHashMap<>(),
			ArrayList::new);
		Map<G5TypeSpec, ICompileTimeMetaObject> structures = new LinkedHashMap<>();
		for (ModuleInterface part : interfaces)
		{
			owner = owner != null ? owner : part.owner;
			methods.putAll(part.methods);
			constants.putAll(part.constants);
			part.metaObjects.forEach((spec, object) ->
			{
				if (!spec.equals(part.owner))
				{
					structures.putIfAbsent(spec, object);
				}
			});
		}
		return new ModuleInterface(owner, methods, constants, structures);
	}

	public Map<G5TypeSpec, ICompileTimeMetaObject> getMetaObjects()
	{
		return metaObjects;
	}

	/** The methods by name, each with its module's namespace. */
	public ListMultimap<String, Pair<ICompileTimeMetaMethod, NamespaceTerm>> getMethods()
	{
		return methods;
	}

	public boolean hasDuplicates()
	{
		return !getMethodDuplicates().isEmpty() || !getConstantDuplicates().isEmpty();
	}

	public Multimap<String, Pair<ICompileTimeMetaMethod, NamespaceTerm>> getMethodDuplicates()
	{
		return Multimaps.filterKeys(methods, name -> methods.get(name).size() > 1);
	}

	public Multimap<String, NamespaceTerm> getConstantDuplicates()
	{
		return Multimaps.filterKeys(constants, name -> constants.get(name).size() > 1);
	}

	@Override
	public boolean equals(Object o)
	{
		return o instanceof ModuleInterface && Objects.equals(owner, ((ModuleInterface)o).owner)
			&& methods.equals(((ModuleInterface)o).methods) && constants.equals(((ModuleInterface)o).constants)
			&& metaObjects.equals(((ModuleInterface)o).metaObjects);
	}

	@Override
	public int hashCode()
	{
		return Objects.hash(owner, methods, constants, metaObjects);
	}

	@Override
	public String toString()
	{
		return "ModuleInterface[methods=" + methods.keySet() + ", constants=" + constants.keySet() + ", types="
			+ metaObjects.keySet() + "]";
	}
}
