// Stand-in for the platform's application version value; only what this module calls.
package com.e1c.g5rt.types.vals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A version of up to four dot-separated numbers, such as {@code 1.2.3}; missing trailing numbers count as 0.
 */
public final class G5Version implements Comparable<G5Version>
{
	public static final G5Version VERSION_1_0 = new G5Version(new int[] {1, 0});

	private final int[] parts;

	private G5Version(int[] parts)
	{
		this.parts = parts;
	}

	/**
	 * The version written in {@code text}, or null when it is not a version.
	 */
	public static G5Version tryParse(String text)
	{
		if (text == null || !text.trim().matches("\\d{1,9}(\\.\\d{1,9}){0,3}"))
		{
			return null;
		}
		return new G5Version(Arrays.stream(text.trim().split("\\.")).mapToInt(Integer::parseInt).toArray());
	}

	private int part(int index)
	{
		return index < parts.length ? parts[index] : 0;
	}

	@Override
	public int compareTo(G5Version o)
	{
		for (int i = 0; i < Math.max(parts.length, o.parts.length); i++)
		{
			int result = Integer.compare(part(i), o.part(i));
			if (result != 0)
			{
				return result;
			}
		}
		return 0;
	}

	@Override
	public boolean equals(Object o)
	{
		return o instanceof G5Version && compareTo((G5Version)o) == 0;
	}

	@Override
	public int hashCode()
	{
		List<Integer> significant = new ArrayList<>();
		for (int part : parts)
		{
			significant.add(part);
		}
		while (!significant.isEmpty() && significant.get(significant.size() - 1) == 0)
		{
			significant.remove(significant.size() - 1);
		}
		return significant.hashCode();
	}

	@Override
	public String toString()
	{
		StringBuilder sb = new StringBuilder();
		for (int part : parts)
		{
			sb.append(sb.length() == 0 ? "" : ".").append(part);
		}
		return sb.toString();
	}
}
