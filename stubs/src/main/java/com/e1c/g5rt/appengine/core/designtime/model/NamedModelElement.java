// Stand-in for the platform's named model element; only what this module calls.
package com.e1c.g5rt.appengine.core.designtime.model;

public interface NamedModelElement extends NamedElement
{
}
