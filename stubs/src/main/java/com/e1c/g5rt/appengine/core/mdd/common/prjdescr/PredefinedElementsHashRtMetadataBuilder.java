// Stand-in for the platform's builder of the predefined-data hash; only what this module calls.
package com.e1c.g5rt.appengine.core.mdd.common.prjdescr;

import java.util.Objects;

/**
 * Builds {@link IPredefinedElementsHashRtMetadata}.
 */
public final class PredefinedElementsHashRtMetadataBuilder
{
	private String hash;

	private PredefinedElementsHashRtMetadataBuilder()
	{
	}

	public static PredefinedElementsHashRtMetadataBuilder create()
	{
		return new PredefinedElementsHashRtMetadataBuilder();
	}

	public PredefinedElementsHashRtMetadataBuilder setHash(String hash)
	{
		this.hash = hash;
		return this;
	}

	public IPredefinedElementsHashRtMetadata build()
	{
		return new PredefinedElementsHash(Objects.requireNonNull(hash, "hash"));
	}

	private record PredefinedElementsHash(String hash) implements IPredefinedElementsHashRtMetadata
	{
	}
}
