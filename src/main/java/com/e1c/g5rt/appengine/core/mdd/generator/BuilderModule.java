/*
 * Dagger module that adds a new RtMetadataBuilderRegistry into a set binding of builder sources.
 */
package com.e1c.g5rt.appengine.core.mdd.generator;

import com.e1c.g5rt.appengine.core.mdd.model.spi.RtMetadataBuilderSource;

import dagger.Module;
import dagger.Provides;
import dagger.multibindings.IntoSet;

@Module
public class BuilderModule {
	
	@Provides
	@IntoSet
	public static RtMetadataBuilderSource provideBuilderSource() {
		return new RtMetadataBuilderRegistry();
	}
}
