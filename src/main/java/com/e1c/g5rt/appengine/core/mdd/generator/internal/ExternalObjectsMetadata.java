/*
 * Turns grouped external objects into runtime metadata write records. Each external object gets
 * one record, stored under the ExternalObjects root, that names its native object; each removed
 * external object gets one deletion record.
 */
package com.e1c.g5rt.appengine.core.mdd.generator.internal;

import com.e1c.g5rt.appengine.core.designtime.model.ExternalObjectModel;
import com.e1c.g5rt.appengine.core.mdd.generator.ModuleComponents;
import com.e1c.g5rt.appengine.core.mdd.generator.MetadataOwner.ConfigObjectOwner;
import com.e1c.g5rt.appengine.core.mdd.model.id.RtMetadataPath;
import com.e1c.g5rt.appengine.core.rtmetadata.api.RtMetadataToWrite;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Set;

final class ExternalObjectsMetadata {

    private static final RtMetadataPath EXTERNAL_OBJECTS_ROOT = new RtMetadataPath("ExternalObjects"); //$NON-NLS-1$

    public static List<RtMetadataToWrite.Data> createWriteData(Collection<ModuleComponents> groups,
            Set<ConfigObjectOwner> deletedExternalObjects) {

        // The capacity is only an estimate, since a group can hold any number of external objects.
        List<RtMetadataToWrite.Data> result = new ArrayList<>(deletedExternalObjects.size() + groups.size());
        for (ModuleComponents group : groups) {
            for (ExternalObjectModel externalObject : group.getComponents()) {
                // The path key is the external object's English qualified name as given by
                // describe(). pathFor produces the same key for deletions, so writes and deletions
                // address the same entries.
                RtMetadataPath metadataPath = pathFor(new ConfigObjectOwner(externalObject.getQNames().en()));
                ConfigObjectOwner module = new ConfigObjectOwner(group.getModule().getQNames().en());
                RtMetadataExternalObjectInfoBuilder builder = RtMetadataExternalObjectInfoBuilder.create();
                builder.setNativeObject(module);
                result.add(RtMetadataToWrite.createData(metadataPath, builder.build()));
            }
        }

        // Deletion records are appended after all write records.
        for (ConfigObjectOwner externalObject : deletedExternalObjects) {
            result.add(RtMetadataToWrite.deletedData(pathFor(externalObject)));
        }
        return result;
    }

    public static RtMetadataPath pathFor(ConfigObjectOwner externalObject) {
        return EXTERNAL_OBJECTS_ROOT.createChildPath(externalObject.describe());
    }
}
