// Stand-in for the platform's model of a project's own (native) object; only what this module calls.
package com.e1c.g5rt.appengine.core.designtime.model;

import com.e1c.g5rt.types.utils.NamespaceTerm;
import com.e1c.g5rt.types.utils.VisibilityScope;
import com.e1c.g5rt.utils.common.Term;

public interface NativeModelObject extends DesignElementModel
{
	NamespaceTerm getNamespaces();

	/** Null when not set. */
	VisibilityScope getVisibilityScope();

	/** The object's names as a term. */
	Term getTerm();
}
