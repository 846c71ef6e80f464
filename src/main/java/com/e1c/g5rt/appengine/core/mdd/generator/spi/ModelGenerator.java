package com.e1c.g5rt.appengine.core.mdd.generator.spi;

import com.e1c.g5rt.appengine.core.commons.di.DesignTimeQualifier;
import com.e1c.g5rt.appengine.core.designtime.model.ObjectModel;
import com.e1c.g5rt.appengine.core.mdd.generator.services.ExtendedGeneratorServices;
import com.e1c.g5rt.appengine.core.mdd.generator.services.MddGeneratorServices;
import com.e1c.g5rt.appengine.core.mdd.model.id.RtMetadataPath;

@DesignTimeQualifier
public interface ModelGenerator extends Identified
{
	/**
	 * Generates runtime code elements according to given descriptor.
	 * 
	 * @param objectModel Source object model.
	 * @param services Services for creating different MD elements.
	 */
	void generate(ObjectModel objectModel, ExtendedGeneratorServices services);

	/**
	 * Path-based variant without an object model. It throws unless overridden, so call it only on
	 * implementations that support it.
	 */
	default void generate(RtMetadataPath path, MddGeneratorServices services)
	{
		throw new UnsupportedOperationException();
	}
}
