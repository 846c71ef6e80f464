/*
 * Declares the runtime metadata for one package of model extensions: a name, and lists of
 * EModelClass entries keyed by QName. Static helpers build the metadata path of a package under
 * MD_PATH and tell whether a path has that shape.
 */
package com.e1c.g5rt.appengine.core.mdd.generator.internal.modelextension;

import com.e1c.g5rt.appengine.core.mdd.model.collections.MdList;
import com.e1c.g5rt.appengine.core.mdd.model.collections.MdMap;
import com.e1c.g5rt.appengine.core.mdd.model.id.RtMetadataId;
import com.e1c.g5rt.appengine.core.mdd.model.id.RtMetadataPath;
import com.e1c.g5rt.appengine.core.mdd.model.markup.RtMetadataAnnotation;
import com.e1c.g5rt.appengine.core.mdd.model.markup.RtMetadataField;
import com.e1c.g5rt.appengine.core.mdd.model.rtmetadata.IRtMetadata;
import com.e1c.g5rt.types.utils.QName;

@RtMetadataAnnotation("EModelPackage")
public interface EModelPackage extends IRtMetadata {

    /**
     * Root id; each package's path is created as a child of its path.
     */
    public RtMetadataId<EModelPackage> MD_PATH = new RtMetadataId<>(EModelPackage.class,
        "CfgModelExt");

    /**
     * Имя пакета
     */
    @RtMetadataField
    public String name();

    /**
     * Списки расширений классов по имени типа
     */
    @RtMetadataField
    public MdMap<QName, MdList<EModelClass>> objectClasses();
    
    
    /**
     * Uses the package name as the child segment.
     */
    public static RtMetadataPath getMetadataPath(EModelPackage ext) {
        return getMetadataPath(ext.name());
    }

    public static RtMetadataPath getMetadataPath(String fullName) {
        return MD_PATH.getPath().createChildPath(fullName);
    }

    /**
     * Является ли путь путём к объекту расширения конкретного пакета
     * 
     * @param path
     *            путь.
     * @return true - путь к пакету.
     */
    public static boolean isEModelPackagePath(RtMetadataPath path) {
        // Accepts only paths that lie under MD_PATH's path and have exactly two segments, so
        // deeper paths are rejected.
        return path.isChildOf(MD_PATH.getPath()) && path.getSegmentsCount() == 2;
    }
}
