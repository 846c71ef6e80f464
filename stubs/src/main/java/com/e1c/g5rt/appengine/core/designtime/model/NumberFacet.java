// Stand-in for the platform's number facet of an attribute; only what this module calls.
package com.e1c.g5rt.appengine.core.designtime.model;

import java.math.BigDecimal;

import org.eclipse.emf.ecore.EObject;

public interface NumberFacet extends EObject
{
	int getIntegerPartLength();

	int getFractionalPartLength();

	/** Null when not set. */
	BigDecimal getMaxValue();

	/** Null when not set. */
	BigDecimal getMinValue();

	LimitsControl getLimitValuesControl();

	LimitsControl getPrecisionControl();
}
