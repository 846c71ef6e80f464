// Stand-in for the platform's contract property; only what this module calls.
package com.e1c.g5rt.appengine.core.designtime.model;

public interface ModelProperty extends NamedElement
{
}
