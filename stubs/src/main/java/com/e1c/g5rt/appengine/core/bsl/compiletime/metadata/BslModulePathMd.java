// Stand-in for the platform's runtime metadata linking an xBSL source file to its module; only what this module calls.
package com.e1c.g5rt.appengine.core.bsl.compiletime.metadata;

import com.e1c.g5rt.appengine.core.mdd.common.types.TypeCategory;
import com.e1c.g5rt.appengine.core.mdd.model.id.MetadataPath;
import com.e1c.g5rt.appengine.core.mdd.model.id.RtMetadataPath;
import com.e1c.g5rt.appengine.core.mdd.model.markup.RtMetadataAnnotation;
import com.e1c.g5rt.appengine.core.mdd.model.markup.RtMetadataField;
import com.e1c.g5rt.appengine.core.mdd.model.rtmetadata.IRtMetadata;
import com.e1c.g5rt.types.utils.Namespace;

/**
 * For a module source: the type category that owns the module and the module's namespace.
 */
@RtMetadataAnnotation(e = "BslModulePath")
public interface BslModulePathMd extends IRtMetadata
{
	RtMetadataPath ROOT = new RtMetadataPath("BslPath");

	@RtMetadataField
	TypeCategory ownerType();

	@RtMetadataField
	Namespace namespace();

	/**
	 * The path of the record of a source, by the source's id or path ('/' separates segments).
	 */
	static MetadataPath<BslModulePathMd> getPath(String sourceId)
	{
		return BslModulePaths.forValue(BslModulePathMd.class, ROOT, sourceId);
	}
}
