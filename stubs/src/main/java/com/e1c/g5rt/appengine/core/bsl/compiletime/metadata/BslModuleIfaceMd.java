// Stand-in for the platform's runtime metadata of a compiled xBSL module interface; only what this module calls.
package com.e1c.g5rt.appengine.core.bsl.compiletime.metadata;

import com.e1c.g5rt.appengine.core.mdd.common.types.TypeCategory;
import com.e1c.g5rt.appengine.core.mdd.model.id.MetadataPath;
import com.e1c.g5rt.appengine.core.mdd.model.id.RtMetadataPath;
import com.e1c.g5rt.appengine.core.mdd.model.markup.RtMetadataAnnotation;
import com.e1c.g5rt.appengine.core.mdd.model.markup.RtMetadataField;
import com.e1c.g5rt.appengine.core.mdd.model.rtmetadata.IRtMetadata;
import com.e1c.g5rt.appengine.core.rtmetadata.api.IEnvironmentType;
import com.e1c.g5rt.types.utils.Namespace;
import com.e1c.g5rt.xbsl.compiler.moduleinterface.ModuleInterface;

/**
 * The interface (declared members) of a type category's module in one namespace and environment.
 */
@RtMetadataAnnotation(e = "BslModuleIface")
public interface BslModuleIfaceMd extends IRtMetadata
{
	RtMetadataPath ROOT = new RtMetadataPath("BslIface");

	@RtMetadataField
	ModuleInterface data();

	static MetadataPath<BslModuleIfaceMd> getRootPath()
	{
		return new MetadataPath<>(BslModuleIfaceMd.class, ROOT);
	}

	/**
	 * The root of the interfaces of all the category's modules (every environment and namespace).
	 */
	static MetadataPath<BslModuleIfaceMd> getRootForTypePath(TypeCategory owner)
	{
		return BslModulePaths.forType(BslModuleIfaceMd.class, ROOT, owner);
	}

	static MetadataPath<BslModuleIfaceMd> getPath(TypeCategory owner, IEnvironmentType environment,
		Namespace namespace)
	{
		return BslModulePaths.forModule(BslModuleIfaceMd.class, ROOT, owner, environment, namespace);
	}
}
