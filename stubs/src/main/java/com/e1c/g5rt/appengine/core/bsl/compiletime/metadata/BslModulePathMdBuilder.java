// Stand-in for the platform's builder of the module-path metadata; only what this module calls.
package com.e1c.g5rt.appengine.core.bsl.compiletime.metadata;

import com.e1c.g5rt.appengine.core.mdd.common.types.TypeCategory;
import com.e1c.g5rt.appengine.core.mdd.model.rtmetadata.RtMetadataFieldNotInitializedException;
import com.e1c.g5rt.types.utils.Namespace;

/**
 * Holds what is set; build() checks the fields and gives an immutable BslModulePathMd with value equality.
 */
public final class BslModulePathMdBuilder
{
	private TypeCategory ownerType;
	private Namespace namespace;

	private BslModulePathMdBuilder()
	{
	}

	public static BslModulePathMdBuilder create()
	{
		return new BslModulePathMdBuilder();
	}

	public BslModulePathMdBuilder setOwnerType(TypeCategory value)
	{
		this.ownerType = value;
		return this;
	}

	public BslModulePathMdBuilder setNamespace(Namespace value)
	{
		this.namespace = value;
		return this;
	}

	public BslModulePathMd build()
	{
		if (ownerType == null)
		{
			throw new RtMetadataFieldNotInitializedException("ownerType");
		}
		if (namespace == null)
		{
			throw new RtMetadataFieldNotInitializedException("namespace");
		}
		return new Record(ownerType, namespace);
	}

	private record Record(TypeCategory ownerType, Namespace namespace) implements BslModulePathMd
	{
	}
}
