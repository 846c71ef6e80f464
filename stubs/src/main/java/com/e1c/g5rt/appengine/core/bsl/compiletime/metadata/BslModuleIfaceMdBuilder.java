// Stand-in for the platform's builder of the module-interface metadata; only what this module calls.
package com.e1c.g5rt.appengine.core.bsl.compiletime.metadata;

import com.e1c.g5rt.appengine.core.mdd.model.rtmetadata.RtMetadataFieldNotInitializedException;
import com.e1c.g5rt.xbsl.compiler.moduleinterface.ModuleInterface;

/**
 * Holds what is set; build() checks the fields and gives an immutable BslModuleIfaceMd with value equality.
 */
public final class BslModuleIfaceMdBuilder
{
	private ModuleInterface data;

	private BslModuleIfaceMdBuilder()
	{
	}

	public static BslModuleIfaceMdBuilder create()
	{
		return new BslModuleIfaceMdBuilder();
	}

	public BslModuleIfaceMdBuilder setData(ModuleInterface value)
	{
		this.data = value;
		return this;
	}

	public BslModuleIfaceMd build()
	{
		if (data == null)
		{
			throw new RtMetadataFieldNotInitializedException("data");
		}
		return new Record(data);
	}

	private record Record(ModuleInterface data) implements BslModuleIfaceMd
	{
	}
}
