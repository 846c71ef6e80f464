// Stand-in for the platform's model-extension contract (EMF classes that extend the design-time model); only what this module calls.
package com.e1c.g5rt.appengine.core.designtime.spi;

import com.e1c.g5rt.types.utils.QName;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableSet;

import java.util.Map;
import java.util.Objects;
import java.util.Set;

import org.eclipse.emf.ecore.EClass;

/**
 * Extensions of the design-time model.
 */
public interface ModelExtension
{
	/**
	 * A named package of EMF classes, grouped by the qualified name of the object they describe.
	 */
	class PackageDescription
	{
		private final String name;
		private final ImmutableMap<QName, Set<EClass>> objectClasses;

		public PackageDescription(String name, Map<QName, ? extends Set<EClass>> objectClasses)
		{
			this.name = Objects.requireNonNull(name);
			ImmutableMap.Builder<QName, Set<EClass>> builder = ImmutableMap.builder();
			objectClasses.forEach((k, v) -> builder.put(k, ImmutableSet.copyOf(v)));
			this.objectClasses = builder.build();
		}

		public String getName()
		{
			return name;
		}

		public Map<QName, Set<EClass>> getObjectClasses()
		{
			return objectClasses;
		}

		@Override
		public String toString()
		{
			return name + objectClasses.keySet();
		}
	}
}
