// Stand-in for the platform's cache of type specs by name; only what this module calls.
package com.e1c.g5rt.appengine.core.designtime;

import com.e1c.annotations.Nullable;
import com.e1c.g5rt.types.G5TypeSpec;
import com.e1c.g5rt.types.utils.Name;
import com.e1c.g5rt.types.utils.QName;
import com.google.common.collect.ImmutableSet;
import com.google.common.collect.LinkedHashMultimap;
import com.google.common.collect.SetMultimap;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Type specs indexed by their simple names in both languages. A qualified name finds the spec having it; a simple
 * name finds every spec with that name in any namespace.
 */
public final class TypeSpecCache
{
	private final SetMultimap<String, G5TypeSpec> byName;
	private final Set<G5TypeSpec> all;

	public TypeSpecCache(int expectedSize)
	{
		this.byName = LinkedHashMultimap.create(expectedSize, 2);
		this.all = new LinkedHashSet<>(expectedSize);
	}

	public synchronized void add(G5TypeSpec spec)
	{
		byName.put(spec.getQNames().enName(), spec);
		byName.put(spec.getQNames().ruName(), spec);
		all.add(spec);
	}

	@Nullable
	public synchronized G5TypeSpec find(QName name)
	{
		for (G5TypeSpec spec : byName.get(name.getName()))
		{
			if (spec.getQNames().hasQName(name))
			{
				return spec;
			}
		}
		return null;
	}

	public synchronized Set<G5TypeSpec> findAll(Name name)
	{
		if (name instanceof QName)
		{
			G5TypeSpec spec = find((QName)name);
			return spec == null ? ImmutableSet.of() : ImmutableSet.of(spec);
		}
		return ImmutableSet.copyOf(byName.get(name.getName()));
	}

	public synchronized Collection<G5TypeSpec> getAll()
	{
		return ImmutableSet.copyOf(all);
	}
}
