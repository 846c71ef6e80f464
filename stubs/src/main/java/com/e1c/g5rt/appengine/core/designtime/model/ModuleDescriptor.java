// Stand-in for the platform's descriptor of a subsystem (its namespace and the subsystems it uses); only what this module calls.
package com.e1c.g5rt.appengine.core.designtime.model;

import com.e1c.g5rt.types.utils.Namespace;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;

public interface ModuleDescriptor extends EObject
{
	Namespace getNamespace();

	EList<ImportedModule> getUsings();
}
