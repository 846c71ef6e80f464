// Stand-in for the platform's standard-library namespace constant; only what this module calls.
package com.e1c.g5rt.types.base;

import com.e1c.g5rt.types.utils.NamespaceTerm;
import com.e1c.g5rt.types.utils.NamespaceUtils;

public final class StdBaseNs
{
	/**
	 * The standard library's namespace, the same as {@link NamespaceUtils#STD}.
	 */
	public static final NamespaceTerm STD = NamespaceUtils.STD;

	private StdBaseNs()
	{
	}
}
