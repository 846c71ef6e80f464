// Stand-in for the platform's event handler entry of a model element; only what this module calls.
package com.e1c.g5rt.appengine.core.designtime.model;

import org.eclipse.emf.ecore.EObject;

/**
 * A handler of an event: the method name, held in the element's feature of the event (see DesignModelFactory).
 */
public interface HandlerBearingElement extends EObject
{
	String getEvent();

	String getHandlerName();
}
