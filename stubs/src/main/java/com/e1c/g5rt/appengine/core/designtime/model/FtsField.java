// Stand-in for the platform's full-text-search field; only what this module calls.
package com.e1c.g5rt.appengine.core.designtime.model;

import com.e1c.g5rt.types.utils.QNames;

import org.eclipse.emf.ecore.EObject;

public interface FtsField extends EObject
{
	/** Null when not specified. */
	Boolean isIndexed();

	QNames getQNames();
}
