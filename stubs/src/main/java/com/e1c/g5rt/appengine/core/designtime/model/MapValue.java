// Stand-in for the platform's design-time map value; only what this module calls.
package com.e1c.g5rt.appengine.core.designtime.model;

import com.e1c.g5rt.types.IG5Type;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;

public interface MapValue extends EObject
{
	/** The generic type of the value, such as Map<String, Number>. */
	IG5Type getType();

	EList<MapEntry> getEntries();
}
