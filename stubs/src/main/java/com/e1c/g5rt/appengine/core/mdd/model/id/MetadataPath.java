// Stand-in for the platform's typed metadata path; only what this module calls.
package com.e1c.g5rt.appengine.core.mdd.model.id;

/**
 * A typed path of runtime metadata, made from its segments.
 */
public final class MetadataPath<T> extends RtMetadataId<T>
{
	public MetadataPath(Class<T> type, String... segments)
	{
		super(type, segments);
	}

	public MetadataPath(Class<T> type, RtMetadataPath path)
	{
		super(type, path);
	}
}
