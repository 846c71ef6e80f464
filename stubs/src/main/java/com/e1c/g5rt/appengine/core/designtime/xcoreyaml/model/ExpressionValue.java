// Stand-in for the platform's YAML value written as an expression; only what this module calls.
package com.e1c.g5rt.appengine.core.designtime.xcoreyaml.model;

import org.eclipse.emf.ecore.EObject;

public interface ExpressionValue extends EObject
{
	/** The raw value the expression stands for. */
	Object getValue();
}
