// Plain stand-in for the datalayer engine's settings views; only what this module calls.
package com.e1c.g5rt.appengine.core.datalayer.common;

import com.e1c.g5.datalayer.views.IViewProvider;

/**
 * The datalayer's views of settings, handed to the compiler as its settings view provider, and whether the
 * datalayer takes part in generation at all.
 */
public class DatalayerSettings implements IViewProvider
{
	private final boolean enabled;

	public DatalayerSettings(boolean enabled)
	{
		this.enabled = enabled;
	}

	public boolean isEnabled()
	{
		return enabled;
	}
}
