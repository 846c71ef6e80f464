// Stand-in for the platform's builder of predefined-element metadata; only what this module calls.
package com.e1c.g5rt.appengine.core.mdd.common.prjdescr;

import java.util.Objects;

/**
 * Builds {@link IPredefinedElementRtMetadata}.
 */
public final class PredefinedElementRtMetadataBuilder
{
	private String srcPath;
	private String content;

	private PredefinedElementRtMetadataBuilder()
	{
	}

	public static PredefinedElementRtMetadataBuilder create()
	{
		return new PredefinedElementRtMetadataBuilder();
	}

	public PredefinedElementRtMetadataBuilder setSrcPath(String srcPath)
	{
		this.srcPath = srcPath;
		return this;
	}

	public PredefinedElementRtMetadataBuilder setContent(String content)
	{
		this.content = content;
		return this;
	}

	public IPredefinedElementRtMetadata build()
	{
		return new PredefinedElement(srcPath, content);
	}

	private record PredefinedElement(String srcPath, String content) implements IPredefinedElementRtMetadata
	{
		PredefinedElement
		{
			Objects.requireNonNull(srcPath, "srcPath");
			Objects.requireNonNull(content, "content");
		}
	}
}
