// Stand-in for the platform's facets of an attribute; only what this module calls.
package com.e1c.g5rt.appengine.core.designtime.model;

import org.eclipse.emf.ecore.EObject;

public interface Facets extends EObject
{
	/** Null when not set. */
	DefaultValuePolicy getDefaultValuePolicy();

	/** Null when not set. */
	StringFacet getStringFacet();

	/** Null when not set. */
	NumberFacet getNumberFacet();

	/**
	 * How a missing default value is treated.
	 */
	interface DefaultValuePolicy extends EObject
	{
		CheckPolicy getPolicy();
	}
}
