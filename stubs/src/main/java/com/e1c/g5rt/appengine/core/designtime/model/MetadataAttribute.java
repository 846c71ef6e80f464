// Stand-in for the platform's attribute found by name; only what this module calls.
package com.e1c.g5rt.appengine.core.designtime.model;

import com.e1c.g5rt.types.utils.QNames;

import org.eclipse.emf.ecore.EObject;

public interface MetadataAttribute extends EObject
{
	QNames getQNames();
}
