// Stand-in for the platform's locked-builder error of runtime metadata; only what this module calls.
package com.e1c.g5rt.appengine.core.mdd.model.rtmetadata;

/**
 * Thrown when a runtime-metadata builder is changed after it was built.
 */
public class RtMetadataLockedException extends IllegalStateException
{
	private static final long serialVersionUID = 1L;

	public RtMetadataLockedException()
	{
		super("Runtime metadata is already built");
	}
}
