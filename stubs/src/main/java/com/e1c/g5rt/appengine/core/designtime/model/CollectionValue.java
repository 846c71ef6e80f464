// Stand-in for the platform's design-time an array (collection) value; only what this module calls.
package com.e1c.g5rt.appengine.core.designtime.model;

import com.e1c.g5rt.types.IG5Type;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;

public interface CollectionValue extends EObject
{
	/** The generic type of the value, such as Array<Number>. */
	IG5Type getType();

	/** Raw item values (strings, numbers, nested value objects). */
	EList<Object> getItems();
}
