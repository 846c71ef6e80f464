// Stand-in for the platform's design-time SPI registry entries (EMF packages of element plug-ins); only what this module calls.
package com.e1c.g5rt.appengine.core.designtime.spi;

import com.e1c.annotations.Nullable;
import com.e1c.g5rt.types.utils.QName;

import java.util.Map;
import java.util.Set;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EcoreFactory;

/**
 * The design-time SPI: what element plug-ins contribute to the design-time model.
 */
public final class DesignTimeSpi
{
	private DesignTimeSpi()
	{
	}

	/**
	 * A package of model classes: by its EPackage, or by name and classes (rebuilt from stored metadata), which are
	 * put in a package of that name. An immutable entry never changes, so what is derived from it may be cached.
	 */
	public static final class SpiEntry extends ModelExtension.PackageDescription
	{
		@Nullable
		private final EPackage ePackage;
		private final boolean immutable;

		/**
		 * An entry whose classes are put in a new package of that name.
		 */
		public SpiEntry(String name, Map<QName, ? extends Set<EClass>> objectClasses)
		{
			this(name, packageOf(name, objectClasses), objectClasses, false);
		}

		public SpiEntry(EPackage ePackage, Map<QName, ? extends Set<EClass>> objectClasses, boolean immutable)
		{
			this(ePackage.getName(), ePackage, objectClasses, immutable);
		}

		private SpiEntry(String name, @Nullable EPackage ePackage, Map<QName, ? extends Set<EClass>> objectClasses,
			boolean immutable)
		{
			super(name, objectClasses);
			this.ePackage = ePackage;
			this.immutable = immutable;
		}

		private static EPackage packageOf(String name, Map<QName, ? extends Set<EClass>> objectClasses)
		{
			EPackage ePackage = EcoreFactory.eINSTANCE.createEPackage();
			ePackage.setName(name);
			objectClasses.values().forEach(ePackage.getEClassifiers()::addAll);
			return ePackage;
		}

		@Nullable
		public EPackage getPackage()
		{
			return ePackage;
		}

		public boolean isImmutable()
		{
			return immutable;
		}
	}
}
