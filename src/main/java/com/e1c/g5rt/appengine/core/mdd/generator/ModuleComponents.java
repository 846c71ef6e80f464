/*
 * Pairs a module model object with a read-only view of its external component models. getTerm
 * reads the term from the module.
 */
package com.e1c.g5rt.appengine.core.mdd.generator;

import com.e1c.g5rt.appengine.core.designtime.model.ExternalObjectModel;
import com.e1c.g5rt.appengine.core.designtime.model.NativeModelObject;
import com.e1c.g5rt.utils.common.Term;

import java.util.Collections;
import java.util.List;

public final class ModuleComponents
{
	private final NativeModelObject module;
	private final List<ExternalObjectModel> components;
	
	public ModuleComponents(NativeModelObject module, List<ExternalObjectModel> components)
	{
		this.module = module;
		// Wraps the list without copying it, so later changes made to the caller's original list
		// still show through getComponents.
		this.components = Collections.unmodifiableList(components);
	}
	
	public NativeModelObject getModule()
	{
		return module;
	}
	
	public List<ExternalObjectModel> getComponents()
	{
		return components;
	}
	
	public Term getTerm()
	{
		return getModule().getTerm();
	}
}
