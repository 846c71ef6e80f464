/*
 * Contributes serialization plugins to Dagger and includes BuilderModule's bindings. Each call of
 * provideSerializers, including calls through SerializersFactory, adds new MdOwnerConverter and
 * SrcPathConverter instances to the Serializer set. The SerializerBinding set receives
 * RtMetadataTypesProvider from the graph.
 */
package com.e1c.g5rt.appengine.core.mdd.generator.component;

import com.e1c.g5rt.appengine.core.mdd.generator.BuilderModule;
import com.e1c.g5rt.appengine.core.mdd.generator.internal.RtMetadataTypesProvider;
import com.e1c.g5rt.appengine.core.mdd.generator.internal.md.MdOwnerConverter;
import com.e1c.g5rt.appengine.core.mdd.generator.internal.md.SrcPathConverter;
import com.e1c.g5rt.appengine.core.rtmetadata.serialization.spi.Serializer;
import com.e1c.g5rt.appengine.core.rtmetadata.serialization.spi.SerializerBinding;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.multibindings.ElementsIntoSet;
import dagger.multibindings.IntoSet;

import java.util.Set;

import java8.util.Sets;

@Module(includes = BuilderModule.class)
public interface SerializerModule {

	@Provides
	@ElementsIntoSet
	static Set<Serializer<?,?>> provideSerializers() {
		return Sets.of(
				new MdOwnerConverter(),
				new SrcPathConverter()
		);
	}

	/**
	 * The graph supplies this instance, unlike the converters above, which are created with new.
	 */
	@Binds
	@IntoSet
	SerializerBinding bindSerializerProvider(RtMetadataTypesProvider provider);
}
