// Stand-in for the platform's runtime metadata of an xBSL module's debug information; only what this module calls.
package com.e1c.g5rt.appengine.core.bsl.compiletime.metadata;

import com.e1c.g5rt.appengine.core.mdd.common.types.TypeCategory;
import com.e1c.g5rt.appengine.core.mdd.model.id.MetadataPath;
import com.e1c.g5rt.appengine.core.mdd.model.id.RtMetadataPath;
import com.e1c.g5rt.appengine.core.mdd.model.markup.RtMetadataAnnotation;
import com.e1c.g5rt.appengine.core.mdd.model.markup.RtMetadataField;
import com.e1c.g5rt.appengine.core.mdd.model.rtmetadata.IRtMetadata;
import com.e1c.g5rt.appengine.core.rtmetadata.api.IEnvironmentType;
import com.e1c.g5rt.types.utils.Namespace;
import com.e1c.g5rt.xbsl.api.PositionTable;

/**
 * The position table of a compiled module and the id of its source.
 */
@RtMetadataAnnotation(e = "BslModuleDebug")
public interface BslModuleDebugMd extends IRtMetadata
{
	RtMetadataPath ROOT = new RtMetadataPath("BslDebug");

	@RtMetadataField
	PositionTable data();

	@RtMetadataField
	String moduleId();

	static MetadataPath<BslModuleDebugMd> getRootPath()
	{
		return new MetadataPath<>(BslModuleDebugMd.class, ROOT);
	}

	static MetadataPath<BslModuleDebugMd> getPath(TypeCategory owner, IEnvironmentType environment,
		Namespace namespace)
	{
		return BslModulePaths.forModule(BslModuleDebugMd.class, ROOT, owner, environment, namespace);
	}
}
