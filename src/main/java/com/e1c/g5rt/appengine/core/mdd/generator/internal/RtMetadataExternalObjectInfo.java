/*
 * Runtime-metadata record that holds one field, the MetadataOwner of an external object.
 */
package com.e1c.g5rt.appengine.core.mdd.generator.internal;

import com.e1c.g5rt.appengine.core.mdd.generator.MetadataOwner;
import com.e1c.g5rt.appengine.core.mdd.model.markup.RtMetadataAnnotation;
import com.e1c.g5rt.appengine.core.mdd.model.markup.RtMetadataField;
import com.e1c.g5rt.appengine.core.mdd.model.rtmetadata.IRtMetadata;

/**
 * Object, that stores information about an external MD object
 */
@RtMetadataAnnotation(e = "RtMetadataExternalObjectInfo")
public interface RtMetadataExternalObjectInfo extends IRtMetadata {
    /**
     * RtMetadataExternalObjectInfoBuilder.build throws RtMetadataFieldNotInitializedException
     * while this is null, so the field is required.
     */
    @RtMetadataField
    MetadataOwner nativeObject();
}
