// Stand-in for the platform's runtime metadata of a structure constructor; only what this module calls.
package com.e1c.g5rt.appengine.core.mdd.common.struct.md;

import java.util.List;

/**
 * A structure constructor: its arguments in order.
 */
public interface IConstructorRtMetadata
{
	List<IConstructorArgRtMetadata> args();
}
