package com.e1c.g5rt.appengine.core.mdd.generator;

import com.e1c.g5rt.appengine.core.mdd.model.spi.RtMetadataBuilderSource;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

@DaggerGenerated
public final class BuilderFactory implements Factory<RtMetadataBuilderSource> {
	@Override
	public RtMetadataBuilderSource get() {
		return provideInstance();
	}

	/**
	 * Returns the shared factory instance.
	 *
	 * @return the builder factory
	 */
	public static BuilderFactory create() {
		return InstanceHolder.INSTANCE;
	}
	
	/**
	 * Returns a builder instance.
	 *
	 * @return the builder instance
	 */
	public RtMetadataBuilderSource provideInstance() {
		return provideBuilderSource();
	}
	
	/**
	 * Returns the builder source.
	 *
	 * @return the builder source
	 */
	public static RtMetadataBuilderSource provideBuilderSource() {
		// Dagger's precondition throws if the provides method returns null. Every call goes
		// through BuilderModule, which creates a new registry each time.
		return Preconditions.checkNotNullFromProvides(BuilderModule.provideBuilderSource());
	}
	
	/**
	 * The holder class is initialised on the first create() call, so the single factory is built
	 * lazily and exactly once.
	 */
	private static final class InstanceHolder {
		private static final BuilderFactory INSTANCE = new BuilderFactory();
	}
}
