// Stand-in for the platform's builder of the module-image metadata; only what this module calls.
package com.e1c.g5rt.appengine.core.bsl.compiletime.metadata;

import com.e1c.g5rt.appengine.core.mdd.model.rtmetadata.RtMetadataFieldNotInitializedException;
import com.e1c.g5rt.xbsl.engine.image.ModuleImage;

/**
 * Holds what is set; build() checks the fields and gives an immutable BslModuleImageMd with value equality.
 */
public final class BslModuleImageMdBuilder
{
	private ModuleImage data;

	private BslModuleImageMdBuilder()
	{
	}

	public static BslModuleImageMdBuilder create()
	{
		return new BslModuleImageMdBuilder();
	}

	public BslModuleImageMdBuilder setData(ModuleImage value)
	{
		this.data = value;
		return this;
	}

	public BslModuleImageMd build()
	{
		if (data == null)
		{
			throw new RtMetadataFieldNotInitializedException("data");
		}
		return new Record(data);
	}

	private record Record(ModuleImage data) implements BslModuleImageMd
	{
	}
}
