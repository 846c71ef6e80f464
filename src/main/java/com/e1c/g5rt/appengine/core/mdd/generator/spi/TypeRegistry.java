package com.e1c.g5rt.appengine.core.mdd.generator.spi;

import com.e1c.annotations.Nullable;
import com.e1c.g5rt.appengine.core.mdd.common.types.RegisteredType;
import com.e1c.g5rt.types.utils.QName;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import java8.util.Maps;
import java8.util.stream.Stream;
import java8.util.stream.StreamSupport;

/**
 * Indexes registered types by exact class, by English and Russian simple name, and by English and
 * Russian full qualified name.
 */
public final class TypeRegistry
{
	private final Map<Class<? extends RegisteredType>, List<RegisteredType>> typesByClass = new HashMap<>();
	
	private final Map<String, RegisteredType> typesByName;
	private final Map<String, RegisteredType> typesByQName;

	public TypeRegistry(Collection<? extends RegisteredType> registeredTypes)
	{
		// Each type adds two entries to each name map, hence the doubled capacity; for example, 10
		// types give capacity 20.
		this.typesByName = new HashMap<>(registeredTypes.size() * 2);
		this.typesByQName = new HashMap<>(registeredTypes.size() * 2);
		
		for (RegisteredType residentType : registeredTypes)
		{
			// Keyed by exact runtime class, so a lookup by a superclass or interface finds
			// nothing.
			Class<? extends RegisteredType> cls = residentType.getClass();
			Maps.computeIfAbsent(typesByClass, cls, u -> new ArrayList<>(1)).add(residentType);

			// A later type with the same name overwrites an earlier one. A type whose English and
			// Russian names are equal takes only one entry.
			typesByName .put(residentType.getQNames().getName().en(), residentType);
			typesByName .put(residentType.getQNames().getName().ru(), residentType);
			typesByQName.put(residentType.getQNames()   .en().getFullName(), residentType);
			typesByQName.put(residentType.getQNames()   .ru().getFullName(), residentType);
		}
	}

	public Stream<RegisteredType> streamAll()
	{
		// Order follows HashMap iteration over the classes and is not guaranteed.
		return StreamSupport.stream(typesByClass.values())
							.flatMap(types -> StreamSupport.stream(types));
	}
	
	/**
	 * Returns all registered types of the given class.
	 *
	 * @param cls Type class.
	 * @return All types of the class.
	 * @throws IllegalArgumentException if no type of the class is registered.
	 */
	@SuppressWarnings("unchecked")
	public <T extends RegisteredType> List<T> requireAllOfClass(Class<T> cls)
	{
		// Returns the internal list, not a copy, so changes made through the result affect the
		// registry.
		List<? extends T> types = (List) typesByClass.get(cls);
		if (types == null)
		{
			throw new IllegalArgumentException(cls.getName());
		}

		return (List<T>) types;
	}
	
	/**
	 * Returns all registered types of the given class.
	 *
	 * @param cls Type class.
	 * @return All types of the class, or an empty list.
	 */
	@SuppressWarnings("unchecked")
	public <T extends RegisteredType> List<T> findAllOfClass(Class<T> cls)
	{
		List<? extends T> types = (List) typesByClass.get(cls);
		if (types == null)
		{
			return Collections.emptyList();
		}

		return (List<T>) types;
	}

	/**
	 * Returns the only registered type of the given class.
	 *
	 * @param cls Type class.
	 * @return The type.
	 * @throws IllegalArgumentException if there is no such type or more than one.
	 */
	public <T extends RegisteredType> T requireOfClass(Class<T> cls)
	{
		T result = findSingleOfClass(cls);
		if (result == null)
		{
			throw new IllegalArgumentException(cls.toString());
		}

		return result;
	}
	
	/**
	 * Returns the only registered type of the given class.
	 *
	 * @param cls Type class.
	 * @return The type, or {@code null} if there is no such type or more than one.
	 */
	@Nullable
	public <T extends RegisteredType> T findSingleOfClass(Class<T> cls)
	{
		List<T> types = findAllOfClass(cls);
		if (types.size() != 1)
		{
			return null;
		}
		
		return types.get(0);
	}
	
	/**
	 * Returns the registered type with the given English or Russian name.
	 *
	 * @param name Name.
	 * @return Registered type.
	 */
	@Nullable
	public RegisteredType findByName(String name)
	{
		return typesByName.get(name);
	}

	public RegisteredType getByName(String name)
	{
		RegisteredType result = typesByName.get(name);
		if (result == null)
		{
			throw new IllegalArgumentException(name);
		}
		return result;
	}

	public RegisteredType getByQName(QName qname)
	{
		// Lookup is by full-name string, so a QName matches if either its English or its Russian
		// full name was registered.
		RegisteredType result = typesByQName.get(qname.getFullName());
		if (result == null)
		{
			throw new IllegalArgumentException("Type by QName not found: '" + qname + "'");
		}
		return result;
	}

	/**
	 * Returns the registered type with the given qualified name.
	 *
	 * @param qname Qualified name.
	 * @return Registered type.
	 */
	@Nullable
	public RegisteredType findByQName(QName qname)
	{
		return typesByQName.get(qname.getFullName());
	}
}
