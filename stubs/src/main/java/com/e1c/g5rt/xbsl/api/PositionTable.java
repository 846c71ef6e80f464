// Stand-in for the platform's xBSL debug position table; only what this module calls.
package com.e1c.g5rt.xbsl.api;

import com.google.common.primitives.ImmutableIntArray;

import java.util.Objects;

/**
 * Maps code positions to source offsets and lines. The line starts are computed from the source bytes; the
 * two arrays pair each code position with the source offset it was compiled from.
 */
public final class PositionTable
{
	private final ImmutableIntArray lineStarts;
	private final ImmutableIntArray codePositions;
	private final ImmutableIntArray sourceOffsets;

	private PositionTable(ImmutableIntArray lineStarts, ImmutableIntArray codePositions,
		ImmutableIntArray sourceOffsets)
	{
		this.lineStarts = lineStarts;
		this.codePositions = codePositions;
		this.sourceOffsets = sourceOffsets;
	}

	public static PositionTable create(byte[] source, ImmutableIntArray codePositions,
		ImmutableIntArray sourceOffsets)
	{
		if (codePositions.length() != sourceOffsets.length())
		{
			throw new IllegalArgumentException("Code positions and source offsets differ in length");
		}
		ImmutableIntArray.Builder starts = ImmutableIntArray.builder();
		if (source.length > 0)
		{
			starts.add(0);
		}
		for (int i = 0; i < source.length; i++)
		{
			if (source[i] == '\n' && i + 1 < source.length)
			{
				starts.add(i + 1);
			}
		}
		return new PositionTable(starts.build(), codePositions, sourceOffsets);
	}

	/**
	 * The 1-based source line of the given code position, or 0 if the position is not in the table.
	 */
	public int getLine(int codePosition)
	{
		int index = codePositions.indexOf(codePosition);
		if (index < 0)
		{
			return 0;
		}
		int offset = sourceOffsets.get(index);
		int line = 0;
		while (line < lineStarts.length() && lineStarts.get(line) <= offset)
		{
			line++;
		}
		return line;
	}

	@Override
	public boolean equals(Object o)
	{
		return o instanceof PositionTable && lineStarts.equals(((PositionTable)o).lineStarts)
			&& codePositions.equals(((PositionTable)o).codePositions)
			&& sourceOffsets.equals(((PositionTable)o).sourceOffsets);
	}

	@Override
	public int hashCode()
	{
		return Objects.hash(lineStarts, codePositions, sourceOffsets);
	}

	@Override
	public String toString()
	{
		return "PositionTable[lines=" + lineStarts.length() + ", positions=" + codePositions.length() + "]";
	}
}
