/*
 * Declares a titled generator of modules from a localized definition, driven either through
 * extended services or along a runtime metadata path with a ContextWrapper.
 */
package com.e1c.g5rt.appengine.core.mdd.generator.spi;

import com.e1c.g5rt.appengine.core.commons.di.DesignTimeQualifier;
import com.e1c.g5rt.appengine.core.designtime.model.LocalizedDefinition;
import com.e1c.g5rt.appengine.core.mdd.generator.services.ExtendedGeneratorServices;
import com.e1c.g5rt.appengine.core.mdd.generator.spi.DescriptorGenerator.ContextWrapper;
import com.e1c.g5rt.appengine.core.mdd.model.id.RtMetadataPath;

@DesignTimeQualifier
public interface ModuleGenerator extends Identified
{
	/**
	 * Generates modules.
	 */
	void generate(LocalizedDefinition descriptor, ExtendedGeneratorServices services);

	/**
	 * Without an override this throws UnsupportedOperationException naming the implementing class,
	 * so only the services variant is mandatory.
	 */
	default void generate(RtMetadataPath path, LocalizedDefinition descriptor, ContextWrapper context)
	{
		throw new UnsupportedOperationException("Not implemented in " + getClass().getName());
	}
}
