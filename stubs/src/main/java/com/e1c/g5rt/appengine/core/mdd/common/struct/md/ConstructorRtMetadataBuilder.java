// Stand-in for the platform's builder of a structure constructor's runtime metadata; only what this module calls.
package com.e1c.g5rt.appengine.core.mdd.common.struct.md;

import com.google.common.collect.ImmutableList;

import java.util.Collection;
import java.util.List;

public final class ConstructorRtMetadataBuilder
{
	record Constructor(List<IConstructorArgRtMetadata> args) implements IConstructorRtMetadata
	{
	}

	private List<IConstructorArgRtMetadata> args = List.of();

	private ConstructorRtMetadataBuilder()
	{
	}

	public static ConstructorRtMetadataBuilder create()
	{
		return new ConstructorRtMetadataBuilder();
	}

	public ConstructorRtMetadataBuilder setArgs(Collection<? extends IConstructorArgRtMetadata> args)
	{
		this.args = ImmutableList.copyOf(args);
		return this;
	}

	public IConstructorRtMetadata build()
	{
		return new Constructor(args);
	}
}
