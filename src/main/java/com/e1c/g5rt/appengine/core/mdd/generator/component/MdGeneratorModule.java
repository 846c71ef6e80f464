/*
 * Declares the design-time generator's Dagger bindings, mostly sets that consumers inject as lists
 * of plugins. Each @Multibinds method declares a set so it resolves, possibly empty, even with no
 * contributor. @Binds @IntoSet adds one graph-supplied implementation. Static @Provides
 * @ElementsIntoSet methods add fixed groups of objects created with new. Every @Binds and
 * @Provides method here carries DesignTimeQualifier. FacetsFactory, ImplicitValuesFactory and
 * ValueProducersFactory call the static providers directly, so each of their get calls builds
 * fresh instances.
 */
package com.e1c.g5rt.appengine.core.mdd.generator.component;

import com.e1c.g5rt.appengine.core.commons.di.DesignTimeQualifier;
import com.e1c.g5rt.appengine.core.designtime.spi.DesignTimeElement;
import com.e1c.g5rt.appengine.core.designtime.spi.DesignTimeService;
import com.e1c.g5rt.appengine.core.mdd.generator.internal.GenInfoProducer;
import com.e1c.g5rt.appengine.core.mdd.generator.internal.HandlersCheckerMdProducer;
import com.e1c.g5rt.appengine.core.mdd.generator.internal.ModuleMetadataProducer;
import com.e1c.g5rt.appengine.core.mdd.generator.internal.ProjectInfoMetadataProducer;
import com.e1c.g5rt.appengine.core.mdd.generator.internal.facets.DateFacetProcessor;
import com.e1c.g5rt.appengine.core.mdd.generator.internal.facets.DateTimeFacetProcessor;
import com.e1c.g5rt.appengine.core.mdd.generator.internal.facets.NumberValueFacetProcessor;
import com.e1c.g5rt.appengine.core.mdd.generator.internal.facets.RestrictDefaultValueFacetProcessor;
import com.e1c.g5rt.appengine.core.mdd.generator.internal.facets.RestrictValueFacetProcessor;
import com.e1c.g5rt.appengine.core.mdd.generator.internal.facets.StringValueFacetProcessor;
import com.e1c.g5rt.appengine.core.mdd.generator.internal.value.implicit.ArrayValueStrategy;
import com.e1c.g5rt.appengine.core.mdd.generator.internal.value.implicit.DefaultValueStrategy;
import com.e1c.g5rt.appengine.core.mdd.generator.internal.value.implicit.MapValueStrategy;
import com.e1c.g5rt.appengine.core.mdd.generator.internal.value.implicit.SetValueStrategy;
import com.e1c.g5rt.appengine.core.mdd.generator.internal.value.implicit.StructureValueStrategy;
import com.e1c.g5rt.appengine.core.mdd.generator.internal.value.producer.AdditionalHandlerParamsProducer;
import com.e1c.g5rt.appengine.core.mdd.generator.internal.value.producer.CollectionValueProducer;
import com.e1c.g5rt.appengine.core.mdd.generator.internal.value.producer.ExpressionValueProducer;
import com.e1c.g5rt.appengine.core.mdd.generator.internal.value.producer.MapValueProducer;
import com.e1c.g5rt.appengine.core.mdd.generator.internal.value.producer.ObjectValueProducer;
import com.e1c.g5rt.appengine.core.mdd.generator.internal.value.producer.RangeValueProducer;
import com.e1c.g5rt.appengine.core.mdd.generator.internal.value.producer.SetValueProducer;
import com.e1c.g5rt.appengine.core.mdd.generator.internal.value.producer.StructureValueProducer;
import com.e1c.g5rt.appengine.core.mdd.generator.spi.Availability;
import com.e1c.g5rt.appengine.core.mdd.generator.spi.BlockGenerator;
import com.e1c.g5rt.appengine.core.mdd.generator.spi.DescriptorHandler;
import com.e1c.g5rt.appengine.core.mdd.generator.spi.FacetValueTransformer;
import com.e1c.g5rt.appengine.core.mdd.generator.spi.FormatWriter;
import com.e1c.g5rt.appengine.core.mdd.generator.spi.ModelGenerator;
import com.e1c.g5rt.appengine.core.mdd.generator.spi.ModuleCodeGenerator;
import com.e1c.g5rt.appengine.core.mdd.generator.spi.TypeValueFactory;
import com.e1c.g5rt.appengine.core.mdd.generator.spi.ValueResolver;

import dagger.Binds;
import dagger.BindsOptionalOf;
import dagger.Module;
import dagger.Provides;
import dagger.multibindings.ElementsIntoSet;
import dagger.multibindings.IntoSet;
import dagger.multibindings.Multibinds;

import java.util.Set;

import java8.util.Sets;

@Module
public interface MdGeneratorModule {

	/**
	 * Nothing in this module adds design-time elements; the declaration keeps the set injectable
	 * when nothing else does either.
	 */
	@Multibinds
	Set<DesignTimeElement> declareDesignTimeElements();

	@Multibinds
	Set<DescriptorHandler> declareSpiHandlers();

	/**
	 * ModuleMetadataProducer and HandlersCheckerMdProducer below are obtained from the graph, not
	 * built with new, and each is added as one handler.
	 */
	@DesignTimeQualifier
	@Binds
	@IntoSet
	DescriptorHandler<?,?,?> bindModelHandler(ModuleMetadataProducer source);

	@DesignTimeQualifier
	@Binds
	@IntoSet
	DescriptorHandler<?,?,?> bindDerivedProducer(HandlersCheckerMdProducer source);

	/**
	 * Like the block and module code generator sets below, this set gets no contribution in this
	 * module.
	 */
	@Multibinds
	Set<FormatWriter> declareFormatWriters();

	/**
	 * This is a single binding, not a set: a qualified DesignTimeService request resolves to
	 * GenInfoProducer. A second binding for the same key would be a duplicate-binding error.
	 */
	@DesignTimeQualifier
	@Binds
	DesignTimeService bindDesignTimeSource(GenInfoProducer source);

	@Multibinds
	Set<ModelGenerator> declareModelGenerators();

	/**
	 * This is the only model generator this module contributes.
	 */
	@DesignTimeQualifier
	@Binds
	@IntoSet
	ModelGenerator bindProjectInfoProducer(ProjectInfoMetadataProducer source);

	@Multibinds
	Set<BlockGenerator> declareBlockGenerators();

	@Multibinds
	Set<ModuleCodeGenerator> declareModuleCodeGenerators();

	/**
	 * Resolvers come from two sources: the six producers built in provideValueProducers and the
	 * two graph-supplied ones bound below.
	 */
	@Multibinds
	Set<ValueResolver<?>> declareProducerSpis();

	@DesignTimeQualifier
	@Provides
	@ElementsIntoSet
	static Set<ValueResolver<?>> provideValueProducers() {
		// The method is unscoped, so every call, including those through
		// ValueProducersFactory.get, creates new producer objects. Dagger copies the elements into
		// the multibound set.
		return Sets.of(
				new ExpressionValueProducer(),
				new CollectionValueProducer(),
				new SetValueProducer(),
				new MapValueProducer(),
				new RangeValueProducer(),
				new StructureValueProducer()
		);
	}

	/**
	 * This is bound singly, like AdditionalHandlerParamsProducer below, so Dagger supplies the
	 * instance from the graph instead of constructing it here.
	 */
	@DesignTimeQualifier
	@Binds
	@IntoSet
	ValueResolver<?> bindObjectValueProducer(ObjectValueProducer source);

	@DesignTimeQualifier
	@Binds
	@IntoSet
	ValueResolver<?> bindAdditionalHandlerParams(AdditionalHandlerParamsProducer source);

	@Multibinds
	Set<TypeValueFactory> declareImplicitSpis();

	@DesignTimeQualifier
	@Provides
	@ElementsIntoSet
	static Set<TypeValueFactory> provideImplicitValues() {
		// Only these four strategies are constructed directly. DefaultValueStrategy is added
		// separately below.
		return Sets.of(
				new ArrayValueStrategy(),
				new MapValueStrategy(),
				new SetValueStrategy(),
				new StructureValueStrategy()
		);
	}

	/**
	 * The graph supplies DefaultValueStrategy, and it joins the same qualified set as the four
	 * directly built strategies.
	 */
	@DesignTimeQualifier
	@Binds
	@IntoSet
	TypeValueFactory bindFallbackProducer(DefaultValueStrategy source);

	/**
	 * Lets an Optional of Availability be injected. It is present only if another module binds
	 * Availability and empty otherwise; this module provides no implementation.
	 */
	@BindsOptionalOf
	Availability provideOptionalSpi();

	/**
	 * In this module the facet set's only contributions are the six processors from provideFacets.
	 */
	@Multibinds
	Set<FacetValueTransformer<?>> declareFacets();

	@DesignTimeQualifier
	@Provides
	@ElementsIntoSet
	static Set<FacetValueTransformer<?>> provideFacets() {
		// Each call builds six new processors; FacetsFactory.get reaches this same method.
		return Sets.of(
				new StringValueFacetProcessor(),
				new NumberValueFacetProcessor(),
				new DateFacetProcessor(),
				new DateTimeFacetProcessor(),
				new RestrictValueFacetProcessor(),
				new RestrictDefaultValueFacetProcessor()
		);
	}
}
