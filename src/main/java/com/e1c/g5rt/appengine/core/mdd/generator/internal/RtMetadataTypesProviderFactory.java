/*
 * Dagger factory for RtMetadataTypesProvider: create() hands out one shared factory instance,
 * while get() builds a new provider each time.
 */
package com.e1c.g5rt.appengine.core.mdd.generator.internal;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;

@DaggerGenerated
public final class RtMetadataTypesProviderFactory implements Factory<RtMetadataTypesProvider> {
    public RtMetadataTypesProvider newTypesProvider() {
        return newInstance();
    }

    @Override
    public RtMetadataTypesProvider get() {
        return newTypesProvider();
    }

    public static RtMetadataTypesProviderFactory create() {
        return Holder.INSTANCE;
    }

    public static RtMetadataTypesProvider newInstance() {
        return new RtMetadataTypesProvider();
    }

    /**
     * Holder idiom: the shared factory is created when create() first touches this class.
     */
    private static final class Holder {
        private static final RtMetadataTypesProviderFactory INSTANCE = new RtMetadataTypesProviderFactory();
    }
}
