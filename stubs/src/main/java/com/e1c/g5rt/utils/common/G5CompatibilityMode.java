// Stand-in for the platform's compatibility modes of a project; only what this module calls.
package com.e1c.g5rt.utils.common;

/**
 * The platform behaviour a project asks for, written as a version such as {@code 1.0}.
 */
public enum G5CompatibilityMode
{
	V1_0("1.0"), V2_0("2.0");

	/**
	 * The newest mode.
	 */
	public static final G5CompatibilityMode LAST = V2_0;

	private final String presentation;

	G5CompatibilityMode(String presentation)
	{
		this.presentation = presentation;
	}

	public String presentation()
	{
		return presentation;
	}

	public static G5CompatibilityMode fromPresentationOrNull(String presentation)
	{
		for (G5CompatibilityMode mode : values())
		{
			if (mode.presentation.equals(presentation.trim()))
			{
				return mode;
			}
		}
		return null;
	}
}
