// Stand-in for the platform's model element with an id; only what this module calls.
package com.e1c.g5rt.appengine.core.designtime.model;

import java.util.UUID;

import org.eclipse.emf.ecore.EObject;

public interface Identified extends EObject
{
	UUID getId();
}
