/*
 * Runtime-metadata record of the dependency links for one project element. It holds six
 * collections of paths and of config-object and module owners, and no nullable field.
 */
package com.e1c.g5rt.appengine.core.mdd.generator.internal;

import com.e1c.g5rt.appengine.core.mdd.generator.MetadataOwner;
import com.e1c.g5rt.appengine.core.mdd.model.collections.MetadataCollection;
import com.e1c.g5rt.appengine.core.mdd.model.id.RtMetadataPath;
import com.e1c.g5rt.appengine.core.mdd.model.markup.RtMetadataAnnotation;
import com.e1c.g5rt.appengine.core.mdd.model.markup.RtMetadataField;
import com.e1c.g5rt.appengine.core.mdd.model.rtmetadata.IRtMetadata;

/**
 * Object, used to store dependency data for project metadata element
 */
@RtMetadataAnnotation(e = "RtMdCfgObjDep")
public interface RtMetadataProjectElementDependency extends IRtMetadata {

    /**
     * This is the CfgObjects child of DependencyBuilders.DEPS_BRANCH, a sibling of the Paths
     * branch in RtMetadataPathDependency.
     */
    RtMetadataPath PROJECT_ELEMENTS_DEPENDENCIES_BRANCH = DependencyBuilders.DEPS_BRANCH.createChildPath("CfgObjects");

    /**
     * ownPath is a collection, not a single path, so isEmpty treats it like the other collections.
     */
    @RtMetadataField
    MetadataCollection<RtMetadataPath> ownPath();

    @RtMetadataField
    MetadataCollection<RtMetadataPath> typesPaths();

    @RtMetadataField
    MetadataCollection<RtMetadataPath> dependants();

    @RtMetadataField
    MetadataCollection<MetadataOwner.ConfigObjectOwner> dependantElements();

    @RtMetadataField
    MetadataCollection<MetadataOwner.ConfigObjectOwner> elementDependencies();

    /**
     * Module owners related to the element
     * @return collection of module owners
     */
    @RtMetadataField
    MetadataCollection<MetadataOwner.ModuleOwner> modules();

    /**
     * True only when all six collections are empty; && stops at the first non-empty one. Every
     * field takes part, unlike RtMetadataPathDependency, which skips its nullable owner. A null
     * collection throws NullPointerException.
     */
    default boolean isEmpty() {
        return ownPath().isEmpty() &&
               typesPaths().isEmpty() &&
               dependants().isEmpty() &&
               dependantElements().isEmpty() &&
               elementDependencies().isEmpty() &&
               modules().isEmpty();
    }
}
