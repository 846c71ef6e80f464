// Stand-in for the platform's YAML value that is either a plain value or a data binding; only what this module calls.
package com.e1c.g5rt.appengine.core.designtime.xcoreyaml.model;

import org.eclipse.emf.ecore.EObject;

public interface BindableValue extends EObject
{
	boolean isBinding();

	/** The bound xBSL expression when {@link #isBinding()}. */
	String getBindingExpression();

	/** The raw value otherwise. */
	Object getValue();
}
