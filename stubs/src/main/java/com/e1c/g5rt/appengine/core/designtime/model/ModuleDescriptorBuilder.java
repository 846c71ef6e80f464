// Stand-in for the platform's native object of an xBSL module of a type category; only what this module calls.
package com.e1c.g5rt.appengine.core.designtime.model;

import com.e1c.g5rt.appengine.core.designtime.source.project.ModuleInfo;
import com.e1c.g5rt.appengine.core.mdd.common.types.TypeCategory;
import com.e1c.g5rt.types.utils.Namespace;
import com.e1c.g5rt.types.utils.NamespaceTerm;

/**
 * The module of a type category in a namespace; its names are the namespace and the category's names.
 */
public interface ModuleDescriptorBuilder extends NativeModelObject
{
	void setCategory(TypeCategory category);

	void setInfo(ModuleInfo info);

	void setNamespace(Namespace namespace);

	void setTerm(NamespaceTerm term);

	TypeCategory getOwnerType();

	Namespace getNamespace();

	ModuleInfo getModuleInfo();
}
