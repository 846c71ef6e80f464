// Stand-in for the platform's class of every execution environment; only what this module calls.
package com.e1c.g5rt.appengine.core.mdd.common.environments;

import com.e1c.g5rt.appengine.core.rtmetadata.api.IEnvironmentType;

/**
 * The class of environments an element available everywhere runs in: the common one, whose code every
 * client and server environment shares.
 */
public interface AnyEnvironment extends IEnvironmentType
{
}
