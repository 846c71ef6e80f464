// Stand-in for the platform's element of a project; only what this module calls.
package com.e1c.g5rt.appengine.core.designtime.model;

import com.e1c.g5rt.utils.common.Term;

import org.eclipse.emf.ecore.EObject;

public interface ProjectElement extends EObject
{
	Term getDisplayName();
}
