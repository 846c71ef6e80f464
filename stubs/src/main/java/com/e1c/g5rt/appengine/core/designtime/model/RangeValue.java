// Stand-in for the platform's design-time range value; only what this module calls.
package com.e1c.g5rt.appengine.core.designtime.model;

import com.e1c.g5rt.types.IG5Type;

import org.eclipse.emf.ecore.EObject;

/**
 * A range with raw bounds (features ModelPackage.Literals.RANGE_FROM and RANGE_TO); an open bound is null.
 */
public interface RangeValue extends EObject
{
	IG5Type getType();

	Object getFrom();

	Object getTo();
}
