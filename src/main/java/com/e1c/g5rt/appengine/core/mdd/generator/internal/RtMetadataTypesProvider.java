/*
 * Supplies the serialization layer with the runtime metadata classes of the generator: dependency
 * records, external object info, model extension classes, the element id registry and the
 * handler-checker metadata.
 */
package com.e1c.g5rt.appengine.core.mdd.generator.internal;

import com.e1c.g5rt.appengine.core.mdd.generator.internal.md.IElementsIdRegistryMd;
import com.e1c.g5rt.appengine.core.mdd.generator.internal.modelextension.EModelClass;
import com.e1c.g5rt.appengine.core.mdd.generator.internal.modelextension.EModelPackage;
import com.e1c.g5rt.appengine.core.rtmetadata.serialization.spi.SerializerBinding;
import com.google.common.collect.ImmutableSet;

import java.util.Set;

import javax.inject.Inject;

public final class RtMetadataTypesProvider implements SerializerBinding {

    @Inject
    RtMetadataTypesProvider() {
    }

    @Override
    public Set<Class<?>> getMetadataTypes() {
        // Each call returns a new immutable set of these eight classes; a class left out here is
        // not part of the binding.
        return ImmutableSet.of(RtMetadataProjectElementDependency.class, RtMetadataExternalObjectInfo.class,
                RtMetadataPathDependency.class, EModelClass.class, EModelClass.EModelField.class,
                EModelPackage.class,
                IElementsIdRegistryMd.class,
                HandlersCheckerMd.class);
    }
}
