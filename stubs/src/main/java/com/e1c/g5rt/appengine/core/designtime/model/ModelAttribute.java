// Stand-in for the platform's attribute of a model element; only what this module calls.
package com.e1c.g5rt.appengine.core.designtime.model;

import com.e1c.g5rt.types.G5TypeSet;
import com.e1c.g5rt.types.utils.IQNamed;
import com.e1c.g5rt.types.utils.QNames;

import org.eclipse.emf.ecore.EObject;

/**
 * An attribute; its implementation is also a {@link NamedModelElement} (the name feature ELEMENT__NAME).
 */
public interface ModelAttribute extends EObject, IQNamed
{
	/** The owner element's namespace with the attribute's names. */
	@Override
	QNames getQNames();

	boolean isExempt();

	boolean isMultiple();

	/** Null when no type is set. */
	G5TypeSet getTypeSet();
}
