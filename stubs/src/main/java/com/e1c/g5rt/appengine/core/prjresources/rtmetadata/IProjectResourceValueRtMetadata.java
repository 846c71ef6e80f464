// Stand-in for the platform's value that refers to a project resource; only what this module calls.
package com.e1c.g5rt.appengine.core.prjresources.rtmetadata;

import com.e1c.g5rt.appengine.core.mdd.common.value.Value;

/**
 * A value that refers to a project resource (such as a picture).
 */
public interface IProjectResourceValueRtMetadata extends Value
{
}
