// Stand-in for the platform's model of an external object (a part of a native object declared in another subsystem); only what this module calls.
package com.e1c.g5rt.appengine.core.designtime.model;

import com.e1c.g5rt.types.utils.NamespaceTerm;

/**
 * An element that extends the native object of the same name in the namespace {@link #getNativePackage()}.
 */
public interface ExternalObjectModel extends DesignElementModel, ModelElementWithNamespace
{
	String getNativePackage();

	NamespaceTerm getNamespaces();
}
