// Stand-in for the platform's model element read from YAML that knows its platform type; only what this module calls.
package com.e1c.g5rt.appengine.core.designtime.xcoreyaml.model;

import com.e1c.g5rt.types.IG5Type;

import org.eclipse.emf.ecore.EObject;

public interface YamlModelElement extends EObject
{
	/** The element's own type; null when not known. */
	IG5Type getG5Type();
}
