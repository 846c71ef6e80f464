/*
 * Holds the producers contributed to the generator, each kind narrowed once by ProducerSelector
 * when Dagger constructs the registry. It also holds the platform services that are handed on to
 * those producers. After construction the fields are only read: the getters return the selected
 * lists and services as they stand, apart from two getters that compute their result.
 */
package com.e1c.g5rt.appengine.core.mdd.generator.internal;

import com.e1c.g5.datalayer.typemirrors.g5.IStructuralTypeMirrorBlueprintProvider;
import com.e1c.g5rt.appengine.core.datalayer.common.DatalayerContext;
import com.e1c.g5rt.appengine.core.datalayer.common.DatalayerSettings;
import com.e1c.g5rt.appengine.core.designtime.DesigntimeContext;
import com.e1c.g5rt.appengine.core.designtime.DesigntimeContextProvider;
import com.e1c.g5rt.appengine.core.designtime.spi.PartialDescriptor;
import com.e1c.g5rt.appengine.core.mdd.common.environments.DefaultEnvironmentType;
import com.e1c.g5rt.appengine.core.mdd.generator.spi.Availability;
import com.e1c.g5rt.appengine.core.mdd.generator.spi.BlockGenerator;
import com.e1c.g5rt.appengine.core.mdd.generator.spi.DescriptorHandler;
import com.e1c.g5rt.appengine.core.mdd.generator.spi.ModelGenerator;
import com.e1c.g5rt.appengine.core.mdd.generator.spi.ModuleGenerator;
import com.e1c.g5rt.appengine.core.prjresources.ProjectResources;
import com.e1c.g5rt.appengine.core.rtmetadata.api.IQueryLiteralUnresolvableMdReferenceDetector;
import com.google.common.base.Optional;

import java.util.List;
import java.util.Set;

import java8.util.stream.Collectors;
import java8.util.stream.StreamSupport;

import javax.inject.Inject;

/**
 * The producers contributed to the generator, selected once, and the platform's services the generation engine
 * hands to them: the engine and the design-time service take them from here.
 */
final class GeneratorRegistry
{
	/**
	 * The four producer lists hold only what ProducerSelector kept from the injected sets, in the
	 * order it returns them.
	 */
	private final List<ModelGenerator> modelGenerators;
	private final List<BlockGenerator> blockGenerators;
	private final List<ModuleGenerator> moduleGenerators;
	private final List<DescriptorHandler> descriptorHandlers;
	private final DesigntimeContextProvider designtimeContext;
	private final DefaultEnvironmentType defaultEnvironment;
	private final ProjectResources projectResources;
	private final DatalayerContext datalayerContext;
	private final DatalayerSettings datalayerSettings;
	private final IStructuralTypeMirrorBlueprintProvider typeMirrorBlueprints;
	private final IQueryLiteralUnresolvableMdReferenceDetector literalReferenceDetector;

	/**
	 * Dagger supplies every argument. autoProducersEnabled is a Guava Optional, and it goes only
	 * to the selectors, with each producer kind passed to the same flag.
	 */
	@Inject
	GeneratorRegistry(Set<ModelGenerator> modelGenerators, Set<BlockGenerator> blockGenerators,
		Set<ModuleGenerator> moduleGenerators, Set<DescriptorHandler<?, ?, ?>> descriptorHandlers,
		Optional<Availability> autoProducersEnabled, DesigntimeContextProvider designtimeContext,
		DefaultEnvironmentType defaultEnvironment, ProjectResources projectResources,
		DatalayerContext datalayerContext, DatalayerSettings datalayerSettings,
		IStructuralTypeMirrorBlueprintProvider typeMirrorBlueprints,
		IQueryLiteralUnresolvableMdReferenceDetector literalReferenceDetector)
	{
		this.designtimeContext = designtimeContext;
		this.defaultEnvironment = defaultEnvironment;
		this.projectResources = projectResources;
		this.datalayerContext = datalayerContext;
		this.datalayerSettings = datalayerSettings;
		this.typeMirrorBlueprints = typeMirrorBlueprints;
		this.literalReferenceDetector = literalReferenceDetector;
		// Each kind goes through its own selector method: model generators, block generators,
		// module generators and descriptor handlers are narrowed separately.
		this.modelGenerators = ProducerSelector.selectMetadataProducers(modelGenerators, autoProducersEnabled);
		this.blockGenerators = ProducerSelector.selectListProducers(blockGenerators, autoProducersEnabled);
		this.moduleGenerators = ProducerSelector.selectProducers(moduleGenerators, autoProducersEnabled);
		this.descriptorHandlers = ProducerSelector.selectCompositeProducers(descriptorHandlers,
			autoProducersEnabled);
	}

	List<ModelGenerator> getModelGenerators()
	{
		return modelGenerators;
	}

	List<BlockGenerator> getBlockGenerators()
	{
		return blockGenerators;
	}

	List<ModuleGenerator> getModuleGenerators()
	{
		return moduleGenerators;
	}

	/**
	 * The raw list of every selected handler, with no filtering by descriptor.
	 */
	List<DescriptorHandler> getDescriptorHandlers()
	{
		return descriptorHandlers;
	}

	/**
	 * Builds a new list on each call, keeping the selected handlers whose supportsDescriptor
	 * accepts the descriptor, in the registry's order. When none accepts it, the list is empty.
	 */
	@SuppressWarnings("unchecked")
	List<DescriptorHandler> getDescriptorHandlers(PartialDescriptor<?> descriptor)
	{
		return StreamSupport.stream(descriptorHandlers)
			.filter(handler -> handler.supportsDescriptor(descriptor))
			.collect(Collectors.toList());
	}

	/**
	 * Asks the provider on every call instead of caching, so each caller gets whatever context the
	 * provider holds at that moment.
	 */
	DesigntimeContext getDesigntimeContext()
	{
		return designtimeContext.getContext();
	}

	DefaultEnvironmentType getDefaultEnvironment()
	{
		return defaultEnvironment;
	}

	ProjectResources getProjectResources()
	{
		return projectResources;
	}

	DatalayerContext getDatalayerContext()
	{
		return datalayerContext;
	}

	DatalayerSettings getDatalayerSettings()
	{
		return datalayerSettings;
	}

	IStructuralTypeMirrorBlueprintProvider getTypeMirrorBlueprints()
	{
		return typeMirrorBlueprints;
	}

	IQueryLiteralUnresolvableMdReferenceDetector getLiteralReferenceDetector()
	{
		return literalReferenceDetector;
	}
}
