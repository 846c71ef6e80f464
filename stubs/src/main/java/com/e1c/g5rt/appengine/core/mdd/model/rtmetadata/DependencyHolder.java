// Stand-in for the platform's runtime-metadata builder contract; only what this module calls.
package com.e1c.g5rt.appengine.core.mdd.model.rtmetadata;

/**
 * A builder of runtime metadata that a reader fills field by field and then builds (locks).
 */
public interface DependencyHolder
{
	/**
	 * Sets a field by its name; throws {@link IllegalArgumentException} for an unknown name and
	 * {@link RtMetadataLockedException} once built.
	 */
	void setFieldValue(String fieldName, Object value);

	/**
	 * Copies the collections taken from another record into fresh mutable ones.
	 */
	void rewrapCollections();

	IRtMetadata build();
}
