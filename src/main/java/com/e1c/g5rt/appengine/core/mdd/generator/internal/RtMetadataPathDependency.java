/*
 * Runtime-metadata record of the dependency links for one metadata path: five path, hierarchy and
 * config-object collections plus an optional main config object. Records live under the Paths
 * child of DependencyBuilders.DEPS_BRANCH, beside the CfgObjects branch that
 * RtMetadataProjectElementDependency uses.
 */
package com.e1c.g5rt.appengine.core.mdd.generator.internal;

import com.e1c.annotations.Nullable;
import com.e1c.g5rt.appengine.core.mdd.generator.MetadataOwner;
import com.e1c.g5rt.appengine.core.mdd.model.collections.MetadataCollection;
import com.e1c.g5rt.appengine.core.mdd.model.id.RtMetadataPath;
import com.e1c.g5rt.appengine.core.mdd.model.markup.RtMetadataAnnotation;
import com.e1c.g5rt.appengine.core.mdd.model.markup.RtMetadataField;
import com.e1c.g5rt.appengine.core.mdd.model.rtmetadata.IRtMetadata;

/**
 * Object, used to store dependency data for a {@link RtMetadataPath}
 */
@RtMetadataAnnotation(e = "RtMdPathDep")
public interface RtMetadataPathDependency extends IRtMetadata {

    RtMetadataPath PATHS_DEPENDENCIES_BRANCH = DependencyBuilders.DEPS_BRANCH.createChildPath("Paths");

    /**
     * Passes the whole given path to the createChildPath overload that takes a path.
     * HandlersCheckerMd uses the string overload instead.
     */
    static RtMetadataPath pathForPathDependency(RtMetadataPath path) {
        return PATHS_DEPENDENCIES_BRANCH.createChildPath(path);
    }

    /**
     * This is the only nullable field, and isEmpty ignores it, so a record holding only a main
     * object still counts as empty.
     */
    @Nullable
    @RtMetadataField
    MetadataOwner mainCfgObject();
    
    @RtMetadataField
    MetadataCollection<RtMetadataPath> pathDependants();

    @RtMetadataField
    MetadataCollection<RtMetadataPath> hierarchyDependants();

    @RtMetadataField
    MetadataCollection<MetadataOwner> cfgObjDependencies();

    @RtMetadataField
    MetadataCollection<RtMetadataPath> pathDependencies();

    @RtMetadataField
    MetadataCollection<RtMetadataPath> hierarchyDependencies();

    /**
     * Returns true only when all five collections are empty, stopping at the first non-empty one.
     * A null collection throws NullPointerException.
     */
    default boolean isEmpty() {
        if (!cfgObjDependencies().isEmpty()) {
            return false;
        }
        if (!pathDependants().isEmpty()) {
            return false;
        }
        if (!pathDependencies().isEmpty()) {
            return false;
        }
        if (!hierarchyDependants().isEmpty()) {
            return false;
        }
        if (!hierarchyDependencies().isEmpty()) {
            return false;
        }
        return true;
    }
}
