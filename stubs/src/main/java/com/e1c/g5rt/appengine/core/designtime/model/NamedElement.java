// Stand-in for the platform's named design-time model element; only what this module calls.
package com.e1c.g5rt.appengine.core.designtime.model;

import org.eclipse.emf.ecore.EObject;

/**
 * An element with a name (the feature ModelPackage.Literals.ELEMENT__NAME).
 */
public interface NamedElement extends EObject
{
	String getName();
}
