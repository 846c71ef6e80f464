// Stand-in for the platform's model element with an environment; only what this module calls.
package com.e1c.g5rt.appengine.core.designtime.model;

import org.eclipse.emf.ecore.EObject;

public interface EnvironmentSource extends EObject
{
	boolean hasEnvironment();

	EEnvironmentKind getEnvironmentKind();
}
