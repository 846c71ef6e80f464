// Stand-in for the platform's missing-field error of runtime metadata; only what this module calls.
package com.e1c.g5rt.appengine.core.mdd.model.rtmetadata;

/**
 * Thrown when a runtime-metadata record is built without a mandatory field.
 */
public class RtMetadataFieldNotInitializedException extends IllegalStateException
{
	private static final long serialVersionUID = 1L;

	public RtMetadataFieldNotInitializedException(String fieldName)
	{
		super("Field '" + fieldName + "' is not initialized");
	}
}
