/*
 * Holder of static methods only; its single check delegates to EModelPackage.isEModelPackagePath,
 * and the private constructor blocks instances.
 */
package com.e1c.g5rt.appengine.core.mdd.generator.internal.modelextension;

import com.e1c.g5rt.appengine.core.mdd.model.id.RtMetadataPath;

public final class EModelPackagePaths {

    public static boolean isEModelPackagePath(RtMetadataPath path) {
        return EModelPackage.isEModelPackagePath(path);
    }

    private EModelPackagePaths() {
    }
}
