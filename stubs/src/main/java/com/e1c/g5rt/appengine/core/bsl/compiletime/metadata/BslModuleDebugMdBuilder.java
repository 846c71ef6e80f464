// Stand-in for the platform's builder of the module-debug metadata; only what this module calls.
package com.e1c.g5rt.appengine.core.bsl.compiletime.metadata;

import com.e1c.g5rt.appengine.core.mdd.model.rtmetadata.RtMetadataFieldNotInitializedException;
import com.e1c.g5rt.xbsl.api.PositionTable;

/**
 * Holds what is set; build() checks the fields and gives an immutable BslModuleDebugMd with value equality.
 */
public final class BslModuleDebugMdBuilder
{
	private PositionTable data;
	private String moduleId;

	private BslModuleDebugMdBuilder()
	{
	}

	public static BslModuleDebugMdBuilder create()
	{
		return new BslModuleDebugMdBuilder();
	}

	public BslModuleDebugMdBuilder setData(PositionTable value)
	{
		this.data = value;
		return this;
	}

	public BslModuleDebugMdBuilder setModuleId(String value)
	{
		this.moduleId = value;
		return this;
	}

	public BslModuleDebugMd build()
	{
		if (data == null)
		{
			throw new RtMetadataFieldNotInitializedException("data");
		}
		if (moduleId == null)
		{
			throw new RtMetadataFieldNotInitializedException("moduleId");
		}
		return new Record(data, moduleId);
	}

	private record Record(PositionTable data, String moduleId) implements BslModuleDebugMd
	{
	}
}
