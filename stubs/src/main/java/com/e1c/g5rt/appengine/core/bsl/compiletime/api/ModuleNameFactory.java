// Stand-in for the platform's factory of xBSL module names; only what this module calls.
package com.e1c.g5rt.appengine.core.bsl.compiletime.api;

import com.e1c.g5rt.appengine.core.mdd.common.types.TypeCategory;
import com.e1c.g5rt.types.utils.Namespace;
import com.e1c.g5rt.types.utils.NamespaceTerm;
import com.e1c.g5rt.types.utils.QNames;
import com.e1c.g5rt.utils.common.Term;
import com.e1c.g5rt.xbsl.api.ModuleName;

/**
 * Names the module of a type category in a namespace after the category's name in both languages.
 */
public final class ModuleNameFactory
{
	private ModuleNameFactory()
	{
	}

	public static ModuleName create(TypeCategory owner, Namespace namespace)
	{
		QNames names = owner.getQNames();
		return new ModuleName(NamespaceTerm.create(namespace), Term.term(names.enName(), names.ruName()));
	}
}
