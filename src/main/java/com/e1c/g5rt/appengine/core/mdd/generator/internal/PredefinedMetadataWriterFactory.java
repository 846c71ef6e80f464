/*
 * Supplies PredefinedMetadataWriter instances through Dagger's Factory. Each get() asks the
 * DesignTimeData provider for a value and builds a new writer from it, so every writer computes
 * and memoizes its own digest.
 */
package com.e1c.g5rt.appengine.core.mdd.generator.internal;

import com.e1c.g5rt.appengine.core.designtime.DesignTimeData;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;

import javax.inject.Provider;

@DaggerGenerated
@SuppressWarnings({
  "unchecked",
  "rawtypes"
})
public final class PredefinedMetadataWriterFactory implements Factory<PredefinedMetadataWriter> {
  private final Provider<DesignTimeData> designTimeProvider;

  public PredefinedMetadataWriterFactory(Provider<DesignTimeData> designTimeProvider) {
    this.designTimeProvider = designTimeProvider;
  }

  @Override
  public PredefinedMetadataWriter get() {
    return createWriter();
  }

  public PredefinedMetadataWriter createWriter() {
    return newInstance(designTimeProvider.get());
  }

  public static PredefinedMetadataWriterFactory create(
      Provider<DesignTimeData> designTimeProvider) {
    return new PredefinedMetadataWriterFactory(designTimeProvider);
  }

  // Builds a writer straight from a DesignTimeData that is already resolved, with no provider
  // involved.
  public static PredefinedMetadataWriter newInstance(DesignTimeData designTimeData) {
    return new PredefinedMetadataWriter(designTimeData);
  }
}
