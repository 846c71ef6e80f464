// Stand-in for the platform's builder of string facet metadata; only what this module calls.
package com.e1c.g5rt.appengine.core.mdd.common.facets;

import com.e1c.g5rt.types.facets.LimitsControl;

import java.util.Objects;

/**
 * Builds {@link IStringValueFacetRtMetadata}.
 */
public final class StringValueFacetRtMetadataBuilder
{
	private int maxLength;
	private LimitsControl lengthControl = LimitsControl.RAISE_ERROR;

	private StringValueFacetRtMetadataBuilder()
	{
	}

	public static StringValueFacetRtMetadataBuilder create()
	{
		return new StringValueFacetRtMetadataBuilder();
	}

	public StringValueFacetRtMetadataBuilder setMaxLength(int maxLength)
	{
		this.maxLength = maxLength;
		return this;
	}

	public StringValueFacetRtMetadataBuilder setLengthControl(LimitsControl lengthControl)
	{
		this.lengthControl = Objects.requireNonNull(lengthControl);
		return this;
	}

	public IStringValueFacetRtMetadata build()
	{
		return new StringFacet(maxLength, lengthControl);
	}

	private record StringFacet(int maxLength, LimitsControl lengthControl) implements IStringValueFacetRtMetadata
	{
	}
}
