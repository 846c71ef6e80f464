// Stand-in for the platform's root of an element's design model (an element whose handlers are checked); only what this module calls.
package com.e1c.g5rt.appengine.core.designtime.model;

public interface DesignModelRoot extends NativeModelObject
{
	/** The English name of the type the element defines, which its module's category bears. */
	String getTypeId();
}
