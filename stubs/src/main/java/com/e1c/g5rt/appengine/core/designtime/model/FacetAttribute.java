// Stand-in for the platform's attribute with facets and a default value; only what this module calls.
package com.e1c.g5rt.appengine.core.designtime.model;

public interface FacetAttribute extends Attribute
{
	Object getDefaultValue();
}
