/*
 * Runtime metadata named "ElementsIdReg" whose one field maps element UUIDs to the source paths
 * they come from.
 */
package com.e1c.g5rt.appengine.core.mdd.generator.internal.md;

import com.e1c.g5.runtime.core.designtime.espi.SrcPath;
import com.e1c.g5rt.appengine.core.mdd.model.collections.MdMap;
import com.e1c.g5rt.appengine.core.mdd.model.id.MetadataPath;
import com.e1c.g5rt.appengine.core.mdd.model.markup.RtMetadataAnnotation;
import com.e1c.g5rt.appengine.core.mdd.model.markup.RtMetadataField;
import com.e1c.g5rt.appengine.core.mdd.model.rtmetadata.IRtMetadata;

import java.util.UUID;

@RtMetadataAnnotation(name = "ElementsIdReg")
public interface IElementsIdRegistryMd extends IRtMetadata {
	/**
	 * Locates this metadata by its interface type and the same "ElementsIdReg" name as the
	 * annotation.
	 */
	public static final MetadataPath<IElementsIdRegistryMd> PATH = new MetadataPath<>(IElementsIdRegistryMd.class, "ElementsIdReg");
	
	@RtMetadataField
	MdMap<UUID, SrcPath> idInfos();
}
