// Stand-in for the platform's builder of the module debug metadata; only what this module calls.
package com.e1c.g5rt.appengine.core.bsl.compiletime.metadata;

import com.e1c.g5rt.appengine.core.mdd.model.rtmetadata.RtMetadataFieldNotInitializedException;
import com.e1c.g5rt.appengine.core.mdd.model.rtmetadata.RtMetadataLockedException;
import com.e1c.g5rt.xbsl.api.PositionTable;

import java.util.Objects;

/**
 * Holds what is set; build() checks the fields and locks it, after which it is an immutable BslModuleDebugMd with
 * value equality.
 */
public final class BslModuleDebugMdBuilder implements BslModuleDebugMd
{
	private PositionTable data;
	private String moduleId;
	private boolean locked;

	private BslModuleDebugMdBuilder()
	{
	}

	public static BslModuleDebugMdBuilder create()
	{
		return new BslModuleDebugMdBuilder();
	}

	public BslModuleDebugMdBuilder setData(PositionTable value)
	{
		checkNotLocked();
		this.data = value;
		return this;
	}

	@Override
	public PositionTable data()
	{
		return data;
	}

	public BslModuleDebugMdBuilder setModuleId(String value)
	{
		checkNotLocked();
		this.moduleId = value;
		return this;
	}

	@Override
	public String moduleId()
	{
		return moduleId;
	}

	public BslModuleDebugMd build()
	{
		if (!locked)
		{
			if (data == null)
			{
				throw new RtMetadataFieldNotInitializedException("data");
			}
			if (moduleId == null)
			{
				throw new RtMetadataFieldNotInitializedException("moduleId");
			}
			locked = true;
		}
		return this;
	}

	private void checkNotLocked()
	{
		if (locked)
		{
			throw new RtMetadataLockedException();
		}
	}

	@Override
	public boolean equals(Object o)
	{
		if (!(o instanceof BslModuleDebugMd))
		{
			return false;
		}
		BslModuleDebugMd other = (BslModuleDebugMd)o;
		return Objects.equals(data, other.data())
			&& Objects.equals(moduleId, other.moduleId());
	}

	@Override
	public int hashCode()
	{
		return Objects.hash(data, moduleId);
	}

	@Override
	public String toString()
	{
		return "BslModuleDebugMd[" + data + ", " + moduleId + "]";
	}
}
