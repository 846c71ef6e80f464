/*
 * Declares code generation for a module that belongs to an owner type category. Implementations
 * must provide both forms: one that works through extended generator services, and a path-based
 * one that also receives a namespace context and a ContextWrapper.
 */
package com.e1c.g5rt.appengine.core.mdd.generator.spi;

import com.e1c.g5rt.appengine.core.commons.di.DesignTimeQualifier;
import com.e1c.g5rt.appengine.core.designtime.source.project.ModuleInfo;
import com.e1c.g5rt.appengine.core.mdd.common.types.TypeCategory;
import com.e1c.g5rt.appengine.core.mdd.generator.services.ExtendedGeneratorServices;
import com.e1c.g5rt.appengine.core.mdd.generator.spi.DescriptorGenerator.ContextWrapper;
import com.e1c.g5rt.appengine.core.mdd.model.id.RtMetadataPath;
import com.e1c.g5rt.types.utils.INamespaceContext;

@DesignTimeQualifier
public interface ModuleCodeGenerator
{
	void generate(TypeCategory ownerType, ModuleInfo moduleInfo, ExtendedGeneratorServices services);

	void generate(RtMetadataPath path, TypeCategory ownerType, ModuleInfo moduleInfo,
			INamespaceContext namespaceContext, ContextWrapper context);
}
