/*
 * Declares the Dagger component that assembles the generator from its modules and the host's
 * bindings. Dagger generates the DaggerGeneratorComponent implementation, which the example host
 * creates. Each method hands out one object or set built from those bindings.
 */
package com.e1c.g5rt.appengine.core.mdd.generator.component;

import com.e1c.g5rt.appengine.core.designtime.spi.DesignTimeService;
import com.e1c.g5rt.appengine.core.host.HostModule;
import com.e1c.g5rt.appengine.core.mdd.generator.MddGenerator;
import com.e1c.g5rt.appengine.core.mdd.generator.SnapshotPackagesProvider;
import com.e1c.g5rt.appengine.core.mdd.generator.spi.DescriptorHandler;
import com.e1c.g5rt.appengine.core.mdd.generator.spi.FacetValueTransformer;
import com.e1c.g5rt.appengine.core.mdd.generator.spi.ModelGenerator;
import com.e1c.g5rt.appengine.core.mdd.generator.spi.TypeValueFactory;
import com.e1c.g5rt.appengine.core.mdd.generator.spi.ValueResolver;
import com.e1c.g5rt.appengine.core.mdd.model.spi.RtMetadataBuilderSource;
import com.e1c.g5rt.appengine.core.rtmetadata.serialization.spi.Serializer;
import com.e1c.g5rt.appengine.core.rtmetadata.serialization.spi.SerializerBinding;

import dagger.Component;

import java.util.Set;

/**
 * The generator as a host wires it: the generator's modules with the host's bindings.
 */
@Component(modules = { MdGeneratorModule.class, GeneratorBindingsModule.class, SerializerModule.class,
		HostModule.class })
public interface GeneratorComponent {

	// The generator that the example host calls for both runs and for the module check.
	MddGenerator generator();

	// Reads the model packages back from a store snapshot.
	SnapshotPackagesProvider packages();

	DesignTimeService designTimeService();

	Set<Serializer<?, ?>> serializers();

	Set<SerializerBinding> serializerBindings();

	Set<RtMetadataBuilderSource> builderSources();

	// This set and the ones below are assembled by Dagger from every contribution in the listed
	// modules; the example host only prints their sizes.
	Set<DescriptorHandler<?, ?, ?>> descriptorHandlers();

	Set<ModelGenerator> modelGenerators();

	Set<ValueResolver<?>> valueProducers();

	Set<TypeValueFactory> implicitStrategies();

	Set<FacetValueTransformer<?>> facetProcessors();
}
