// Stand-in for the platform's design-time SPI registry entries (EMF packages of element plug-ins); only what this module calls.
package com.e1c.g5rt.appengine.core.designtime.spi;

import com.e1c.annotations.Nullable;
import com.e1c.g5rt.types.utils.QName;

import java.util.Map;
import java.util.Set;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EPackage;

/**
 * The design-time SPI: what element plug-ins contribute to the design-time model.
 */
public final class DesignTimeSpi
{
	private DesignTimeSpi()
	{
	}

	/**
	 * A package of model classes: by its EPackage (when it has one) or only by name and classes (rebuilt from
	 * stored metadata). An immutable entry never changes, so what is derived from it may be cached.
	 */
	public static final class SpiEntry extends ModelExtension.PackageDescription
	{
		@Nullable
		private final EPackage ePackage;
		private final boolean immutable;

		public SpiEntry(String name, Map<QName, ? extends Set<EClass>> objectClasses)
		{
			this(name, null, objectClasses, false);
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
