// Stand-in for the platform's builder of the module-interface metadata; only what this module calls.
package com.e1c.g5rt.appengine.core.bsl.compiletime.metadata;

import com.e1c.g5rt.appengine.core.mdd.model.rtmetadata.RtMetadataFieldNotInitializedException;
import com.e1c.g5rt.appengine.core.mdd.model.rtmetadata.RtMetadataLockedException;
import com.e1c.g5rt.xbsl.compiler.moduleinterface.ModuleInterface;

import java.util.Objects;

/**
 * Holds what is set; build() checks the fields and locks it, after which it is an immutable BslModuleIfaceMd with
 * value equality.
 */
public final class BslModuleIfaceMdBuilder implements BslModuleIfaceMd
{
	private ModuleInterface data;
	private boolean locked;

	private BslModuleIfaceMdBuilder()
	{
	}

	public static BslModuleIfaceMdBuilder create()
	{
		return new BslModuleIfaceMdBuilder();
	}

	public BslModuleIfaceMdBuilder setData(ModuleInterface value)
	{
		checkNotLocked();
		this.data = value;
		return this;
	}

	@Override
	public ModuleInterface data()
	{
		return data;
	}

	public BslModuleIfaceMd build()
	{
		if (!locked)
		{
			if (data == null)
			{
				throw new RtMetadataFieldNotInitializedException("data");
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
		if (!(o instanceof BslModuleIfaceMd))
		{
			return false;
		}
		BslModuleIfaceMd other = (BslModuleIfaceMd)o;
		return Objects.equals(data, other.data());
	}

	@Override
	public int hashCode()
	{
		return Objects.hash(data);
	}

	@Override
	public String toString()
	{
		return "BslModuleIfaceMd[" + data + "]";
	}
}
