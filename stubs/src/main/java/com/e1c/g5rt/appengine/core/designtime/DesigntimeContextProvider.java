// Stand-in for the platform's provider of the design-time context; only what this module calls.
package com.e1c.g5rt.appengine.core.designtime;

/**
 * Gives the current design-time context (bound by the host).
 */
public interface DesigntimeContextProvider
{
	DesigntimeContext getContext();
}
