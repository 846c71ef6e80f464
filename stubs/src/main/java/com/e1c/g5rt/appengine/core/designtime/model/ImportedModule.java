// Stand-in for the platform's import of a namespace; only what this module calls.
package com.e1c.g5rt.appengine.core.designtime.model;

import com.e1c.g5rt.types.utils.Namespace;

import org.eclipse.emf.ecore.EObject;

public interface ImportedModule extends EObject
{
	Namespace getNamespace();
}
