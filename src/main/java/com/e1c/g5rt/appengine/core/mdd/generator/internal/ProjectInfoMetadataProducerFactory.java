/*
 * Provides ProjectInfoMetadataProducer instances for injection. A single factory is shared through
 * a lazily initialized holder class, and each get returns a new producer.
 */
package com.e1c.g5rt.appengine.core.mdd.generator.internal;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;

@DaggerGenerated
public final class ProjectInfoMetadataProducerFactory implements Factory<ProjectInfoMetadataProducer> {
  @Override
  public ProjectInfoMetadataProducer get() {
    return provide();
  }

  public static ProjectInfoMetadataProducerFactory create() {
    // Every call returns the same factory held by InstanceHolder.
    return InstanceHolder.INSTANCE;
  }

  public static ProjectInfoMetadataProducer newInstance() {
    return new ProjectInfoMetadataProducer();
  }

  private static final class InstanceHolder {
    private static final ProjectInfoMetadataProducerFactory INSTANCE = new ProjectInfoMetadataProducerFactory();
  }

	public ProjectInfoMetadataProducer provide() {
		// The constructor takes no arguments, so nothing needs resolving.
		return newInstance();
	}
}
