// Stand-in for the platform's YAML data-binding value; only what this module calls.
package com.e1c.g5rt.appengine.core.designtime.xcoreyaml.model;

import org.eclipse.emf.ecore.EObject;

public interface BindingValue extends EObject
{
	/** The bound xBSL expression. */
	String getExpression();
}
