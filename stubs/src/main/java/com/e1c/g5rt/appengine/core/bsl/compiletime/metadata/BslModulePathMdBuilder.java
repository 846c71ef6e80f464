// Stand-in for the platform's builder of the module-source metadata; only what this module calls.
package com.e1c.g5rt.appengine.core.bsl.compiletime.metadata;

import com.e1c.g5rt.appengine.core.mdd.common.types.TypeCategory;
import com.e1c.g5rt.appengine.core.mdd.model.rtmetadata.RtMetadataFieldNotInitializedException;
import com.e1c.g5rt.appengine.core.mdd.model.rtmetadata.RtMetadataLockedException;
import com.e1c.g5rt.types.utils.Namespace;

import java.util.Objects;

/**
 * Holds what is set; build() checks the fields and locks it, after which it is an immutable BslModulePathMd with
 * value equality.
 */
public final class BslModulePathMdBuilder implements BslModulePathMd
{
	private TypeCategory ownerType;
	private Namespace namespace;
	private boolean locked;

	private BslModulePathMdBuilder()
	{
	}

	public static BslModulePathMdBuilder create()
	{
		return new BslModulePathMdBuilder();
	}

	public BslModulePathMdBuilder setOwnerType(TypeCategory value)
	{
		checkNotLocked();
		this.ownerType = value;
		return this;
	}

	@Override
	public TypeCategory ownerType()
	{
		return ownerType;
	}

	public BslModulePathMdBuilder setNamespace(Namespace value)
	{
		checkNotLocked();
		this.namespace = value;
		return this;
	}

	@Override
	public Namespace namespace()
	{
		return namespace;
	}

	public BslModulePathMd build()
	{
		if (!locked)
		{
			if (ownerType == null)
			{
				throw new RtMetadataFieldNotInitializedException("ownerType");
			}
			if (namespace == null)
			{
				throw new RtMetadataFieldNotInitializedException("namespace");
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
		if (!(o instanceof BslModulePathMd))
		{
			return false;
		}
		BslModulePathMd other = (BslModulePathMd)o;
		return Objects.equals(ownerType, other.ownerType())
			&& Objects.equals(namespace, other.namespace());
	}

	@Override
	public int hashCode()
	{
		return Objects.hash(ownerType, namespace);
	}

	@Override
	public String toString()
	{
		return "BslModulePathMd[" + ownerType + ", " + namespace + "]";
	}
}
