// Stand-in for the platform's entry of a design-time map value; only what this module calls.
package com.e1c.g5rt.appengine.core.designtime.model;

import org.eclipse.emf.ecore.EObject;

/**
 * Raw key and value (features ModelPackage.Literals.MAP_KEY and MAP_VALUE).
 */
public interface MapEntry extends EObject
{
	Object getKey();

	Object getValue();
}
