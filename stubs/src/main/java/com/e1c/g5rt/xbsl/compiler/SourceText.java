// Stand-in for the platform's xBSL source text holder; only what this module calls.
package com.e1c.g5rt.xbsl.compiler;

import java.nio.charset.StandardCharsets;
import java.util.Objects;

/**
 * The text of a module's source.
 */
public final class SourceText
{
	private final String text;

	private SourceText(String text)
	{
		this.text = Objects.requireNonNull(text);
	}

	public static SourceText of(String text)
	{
		return new SourceText(text);
	}

	/** The text in UTF-8, as module sources are stored. */
	public byte[] getBytes()
	{
		return text.getBytes(StandardCharsets.UTF_8);
	}

	@Override
	public boolean equals(Object o)
	{
		return o instanceof SourceText && text.equals(((SourceText)o).text);
	}

	@Override
	public int hashCode()
	{
		return text.hashCode();
	}

	@Override
	public String toString()
	{
		return text;
	}
}
