// Stand-in for the platform's runtime-metadata record; only what this module calls.
package com.e1c.g5rt.appengine.core.mdd.model.rtmetadata;

/**
 * A record of runtime metadata: an immutable value stored under a runtime-metadata path.
 */
public interface IRtMetadata
{
}
