// Stand-in for the platform's string facet of an attribute; only what this module calls.
package com.e1c.g5rt.appengine.core.designtime.model;

import org.eclipse.emf.ecore.EObject;

public interface StringFacet extends EObject
{
	/** 0 means unlimited. */
	int getMaxLength();

	LimitsControl getLengthControl();
}
