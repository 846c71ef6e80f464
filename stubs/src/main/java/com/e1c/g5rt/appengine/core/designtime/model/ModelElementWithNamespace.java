// Stand-in for the platform's model element that names a namespace; only what this module calls.
package com.e1c.g5rt.appengine.core.designtime.model;

import org.eclipse.emf.ecore.EObject;

public interface ModelElementWithNamespace extends EObject
{
	String getNamespaceName();
}
