/*
 * Declares a titled generator that works on module descriptors through extended services; its
 * dependency and type-generation info queries default to null, so callers get no result unless an
 * implementation overrides them.
 */
package com.e1c.g5rt.appengine.core.mdd.generator.spi;

import com.e1c.annotations.Nullable;
import com.e1c.g5rt.appengine.core.designtime.model.ModuleDescriptor;
import com.e1c.g5rt.appengine.core.mdd.common.types.ITypeGenInfo;
import com.e1c.g5rt.appengine.core.mdd.common.types.TypeDescriptor;
import com.e1c.g5rt.appengine.core.mdd.generator.services.ExtendedGeneratorServices;
import com.e1c.g5rt.appengine.core.mdd.generator.spi.DescriptorGenerator.ContextWrapper;
import com.e1c.g5rt.appengine.core.mdd.model.id.RtMetadataPath;

import java.util.Collection;

public interface BlockGenerator extends Identified
{
	default @Nullable Collection<TypeDescriptor> getDependencies(ModuleDescriptor partDescriptor)
	{
		return null;
	}

	default @Nullable ITypeGenInfo getGenInfo(ModuleDescriptor moduleDescriptor)
	{
		return null;
	}

	void generate(ModuleDescriptor moduleDescriptor, ExtendedGeneratorServices services);

	/**
	 * Without an override this path-and-context variant throws UnsupportedOperationException; only
	 * the services variant must be implemented.
	 */
	default void generate(RtMetadataPath path, ModuleDescriptor moduleDescriptor, ContextWrapper context) {
		throw new UnsupportedOperationException();
	}
}
