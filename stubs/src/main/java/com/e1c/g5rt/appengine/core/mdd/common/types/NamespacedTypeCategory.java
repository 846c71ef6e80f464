// Stand-in for the platform's type category whose modules live in a namespace folder; only what this module calls.
package com.e1c.g5rt.appengine.core.mdd.common.types;

import com.e1c.g5rt.appengine.core.rtmetadata.api.EnvironmentKind;
import com.e1c.g5rt.types.utils.QNames;
import com.e1c.g5rt.types.utils.VisibilityScope;

/**
 * A category whose modules are kept per namespace (one module file in each namespace folder).
 */
public class NamespacedTypeCategory extends TypeCategory
{
	public NamespacedTypeCategory(QNames qNames, EnvironmentKind environmentKind, VisibilityScope visibilityScope)
	{
		super(qNames, environmentKind, visibilityScope);
	}
}
