// Stand-in for the platform's runtime-metadata content access; only what this module calls.
package com.e1c.g5rt.appengine.core.mdd.model.rtmetadata;

/**
 * Content equality, content hash and the built record of a runtime-metadata builder.
 */
public interface DependencyAccessor
{
	boolean isEqualTo(Object other);

	int computeHashCode();

	IRtMetadata toMetadata();
}
