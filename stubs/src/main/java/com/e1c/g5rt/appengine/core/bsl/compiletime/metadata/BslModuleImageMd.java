// Stand-in for the platform's runtime metadata of a compiled xBSL module image; only what this module calls.
package com.e1c.g5rt.appengine.core.bsl.compiletime.metadata;

import com.e1c.g5rt.appengine.core.mdd.common.types.TypeCategory;
import com.e1c.g5rt.appengine.core.mdd.model.id.MetadataPath;
import com.e1c.g5rt.appengine.core.mdd.model.id.RtMetadataPath;
import com.e1c.g5rt.appengine.core.mdd.model.markup.RtMetadataAnnotation;
import com.e1c.g5rt.appengine.core.mdd.model.markup.RtMetadataField;
import com.e1c.g5rt.appengine.core.mdd.model.rtmetadata.IRtMetadata;
import com.e1c.g5rt.appengine.core.rtmetadata.api.IEnvironmentType;
import com.e1c.g5rt.types.utils.Namespace;
import com.e1c.g5rt.xbsl.engine.image.ModuleImage;

/**
 * The image of a type category's module in one namespace and environment.
 */
@RtMetadataAnnotation(e = "BslModuleImage")
public interface BslModuleImageMd extends IRtMetadata
{
	RtMetadataPath ROOT = new RtMetadataPath("BslImage");

	@RtMetadataField
	ModuleImage data();

	static MetadataPath<BslModuleImageMd> getRootPath()
	{
		return new MetadataPath<>(BslModuleImageMd.class, ROOT);
	}

	static MetadataPath<BslModuleImageMd> getPath(TypeCategory owner, IEnvironmentType environment,
		Namespace namespace)
	{
		return BslModulePaths.forModule(BslModuleImageMd.class, ROOT, owner, environment, namespace);
	}
}
