// Stand-in for the platform's runtime-metadata field helpers; only what this module calls.
package com.e1c.g5rt.appengine.core.mdd.model.rtmetadata;

/**
 * Compares and hashes nested runtime-metadata fields by content.
 */
public final class RtMetadataFields
{
	private RtMetadataFields()
	{
	}

	public static boolean equalsField(DependencyAccessor field, Object other)
	{
		return field == null ? other == null : field.isEqualTo(other);
	}

	public static int hashField(DependencyAccessor field)
	{
		return field == null ? 0 : field.computeHashCode();
	}
}
