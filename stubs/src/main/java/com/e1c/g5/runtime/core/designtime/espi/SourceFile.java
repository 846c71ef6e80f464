// Stand-in for the platform's project source file (path and content); only what this module calls.
package com.e1c.g5.runtime.core.designtime.espi;

import com.google.common.collect.ImmutableMap;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Map;
import java.util.Objects;

/**
 * A source file of a project. Two files are equal when they have the same path and origin; {@link #areEqual}
 * also compares the contents.
 */
public final class SourceFile
{
	/**
	 * Where a file comes from: the project itself, or a read-only library.
	 */
	public enum Origin
	{
		PROJECT(false), LIBRARY(true);

		private final boolean readOnly;

		Origin(boolean readOnly)
		{
			this.readOnly = readOnly;
		}

		public boolean isReadOnly()
		{
			return readOnly;
		}
	}

	private final SourcePath path;
	private final byte[] content;
	private final Origin origin;
	private final ImmutableMap<String, String> properties;

	public SourceFile(SourcePath path, byte[] content, Origin origin, Map<String, String> properties)
	{
		this.path = Objects.requireNonNull(path);
		this.content = content.clone();
		this.origin = Objects.requireNonNull(origin);
		this.properties = ImmutableMap.copyOf(properties);
	}

	public static SourceFile of(SourcePath path, byte[] content)
	{
		return new SourceFile(path, content, Origin.PROJECT, ImmutableMap.of());
	}

	public static SourceFile fromString(String path, String content)
	{
		return of(SourcePath.parse(path), content.getBytes(StandardCharsets.UTF_8));
	}

	public static boolean areEqual(SourceFile a, SourceFile b)
	{
		return a.equals(b) && Arrays.equals(a.content, b.content);
	}

	public SourcePath getPath()
	{
		return path;
	}

	/**
	 * The file's identifier: its path.
	 */
	public String getId()
	{
		return path.asString();
	}

	public Origin getOrigin()
	{
		return origin;
	}

	public byte[] getContent()
	{
		return content.clone();
	}

	public String readContent()
	{
		return new String(content, StandardCharsets.UTF_8);
	}

	public int contentHash()
	{
		return Arrays.hashCode(content);
	}

	public Map<String, String> getProperties()
	{
		return properties;
	}

	@Override
	public boolean equals(Object o)
	{
		return o instanceof SourceFile && path.equals(((SourceFile)o).path) && origin == ((SourceFile)o).origin;
	}

	@Override
	public int hashCode()
	{
		return path.hashCode() * 31 + origin.hashCode();
	}

	@Override
	public String toString()
	{
		return path.toString();
	}
}
