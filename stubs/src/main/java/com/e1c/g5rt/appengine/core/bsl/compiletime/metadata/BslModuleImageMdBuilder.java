// Stand-in for the platform's builder of the module-image metadata; only what this module calls.
package com.e1c.g5rt.appengine.core.bsl.compiletime.metadata;

import com.e1c.g5rt.appengine.core.mdd.model.rtmetadata.RtMetadataFieldNotInitializedException;
import com.e1c.g5rt.appengine.core.mdd.model.rtmetadata.RtMetadataLockedException;
import com.e1c.g5rt.xbsl.engine.image.ModuleImage;

import java.util.Objects;

/**
 * Holds what is set; build() checks the fields and locks it, after which it is an immutable BslModuleImageMd with
 * value equality.
 */
public final class BslModuleImageMdBuilder implements BslModuleImageMd
{
	private ModuleImage data;
	private boolean locked;

	private BslModuleImageMdBuilder()
	{
	}

	public static BslModuleImageMdBuilder create()
	{
		return new BslModuleImageMdBuilder();
	}

	public BslModuleImageMdBuilder setData(ModuleImage value)
	{
		checkNotLocked();
		this.data = value;
		return this;
	}

	@Override
	public ModuleImage data()
	{
		return data;
	}

	public BslModuleImageMd build()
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
		if (!(o instanceof BslModuleImageMd))
		{
			return false;
		}
		BslModuleImageMd other = (BslModuleImageMd)o;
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
		return "BslModuleImageMd[" + data + "]";
	}
}
