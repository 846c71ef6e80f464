/*
 * Design-time service that asks registered generators what types and generation info each module
 * and partial descriptor contributes. Modules go to every block generator from the registry, and
 * partial descriptors go to the descriptor handlers the registry returns for each one. Both
 * produce methods first gather the module results and then the descriptor results, and concatenate
 * them in that order. A null answer from a generator or handler is skipped.
 */
package com.e1c.g5rt.appengine.core.mdd.generator.internal;

import static com.e1c.g5rt.appengine.core.commons.Logging.logger;

import com.e1c.g5rt.appengine.core.commons.di.DesignTimeQualifier;
import com.e1c.g5rt.appengine.core.designtime.model.ModuleDescriptor;
import com.e1c.g5rt.appengine.core.designtime.spi.DesignTimeService;
import com.e1c.g5rt.appengine.core.designtime.spi.PartialDescriptor;
import com.e1c.g5rt.appengine.core.designtime.spi.TypeInfoProvider;
import com.e1c.g5rt.appengine.core.mdd.common.types.ITypeGenInfo;
import com.e1c.g5rt.appengine.core.mdd.common.types.TypeDescriptor;
import com.e1c.g5rt.appengine.core.mdd.generator.spi.BlockGenerator;
import com.e1c.g5rt.appengine.core.mdd.generator.spi.DescriptorHandler;
import com.e1c.g5rt.utils.common.collections.G5Collections;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import java8.util.stream.Collectors;
import java8.util.stream.StreamSupport;

import javax.inject.Inject;

/**
 * The registry is the only state; each call builds fresh result collections.
 */
@DesignTimeQualifier
public final class GenInfoProducer implements DesignTimeService
{

	private final GeneratorRegistry generators;

	@Inject
	GenInfoProducer(GeneratorRegistry generators)
	{
		this.generators = generators;
	}

	/**
	 * Result order is all module dependencies first, then declared types. Duplicates are removed
	 * only among the handlers of a single partial, not across modules or across partials.
	 */
	@Override
	public TypesResult produceTypes(Collection<ModuleDescriptor> modules, Collection<PartialDescriptor<?>> partials)
	{
		Collection<TypeDescriptor> dependencies = collectTypes(modules);
		Collection<TypeDescriptor> declaredTypes = collectDeclaredTypes(partials);

		return new TypesResult(G5Collections.concat(dependencies, declaredTypes));
	}

	/**
	 * The TypeInfoProvider goes only to descriptor handlers; block generators see just the module.
	 */
	@Override
	public GenInfoResult produceGenInfo(Collection<ModuleDescriptor> modules,
		Collection<PartialDescriptor<?>> partialDescriptors, TypeInfoProvider provider)
	{
		Collection<ITypeGenInfo> moduleGenInfos = collectGenInfo(modules);
		Collection<ITypeGenInfo> moduleTestsGenInfos = produceGenInfoFor(partialDescriptors, provider);

		return new GenInfoResult(G5Collections.concat(moduleGenInfos, moduleTestsGenInfos));
	}

	private Collection<ITypeGenInfo> collectGenInfo(Collection<ModuleDescriptor> modules)
	{
		List<BlockGenerator> blockGenerators = generators.getBlockGenerators();
		// Each module-generator pair adds at most one info, so modules × generators is an upper
		// bound; for example, 3 modules and 4 generators reserve 12 slots.
		List<ITypeGenInfo> result = new ArrayList<>(modules.size() * blockGenerators.size());
		for (ModuleDescriptor module : modules)
		{
			for (BlockGenerator generator : blockGenerators)
			{
				ITypeGenInfo info = generator.getGenInfo(module);
				if (info != null)
				{
					result.add(info);
				}
			}
		}
		return result;
	}

	private Collection<ITypeGenInfo> produceGenInfoFor(Collection<PartialDescriptor<?>> descriptors,
		TypeInfoProvider provider)
	{
		// Each descriptor's list is flattened into one list, keeping descriptor order and the
		// handler order within each descriptor.
		return StreamSupport.stream(descriptors)
			.map(descriptor -> produceDescriptorGenInfo(descriptor, provider))
			.flatMap(StreamSupport::stream)
			.collect(Collectors.toList());
	}

	private Collection<ITypeGenInfo> produceDescriptorGenInfo(PartialDescriptor<?> descriptor,
		TypeInfoProvider provider)
	{
		if (logger.isDebugEnabled())
		{
			logger.debug("Produce types for {}", descriptor.getQName());
		}
		List<ITypeGenInfo> result = new ArrayList<>();
		List<DescriptorHandler> handlers = generators.getDescriptorHandlers(descriptor);
		for (DescriptorHandler handler : handlers)
		{
			ITypeGenInfo info = handler.getGenInfo(descriptor, provider);
			if (info != null)
			{
				result.add(info);
			}
		}
		return result;
	}

	private Collection<TypeDescriptor> collectTypes(Collection<ModuleDescriptor> modules)
	{
		List<BlockGenerator> generators = this.generators.getBlockGenerators();
		// Here the product is only an initial capacity, since one generator may return many
		// descriptors for a module.
		List<TypeDescriptor> result = new ArrayList<>(modules.size() * generators.size());
		for (ModuleDescriptor module : modules)
		{
			for (BlockGenerator generator : generators)
			{
				Collection<TypeDescriptor> dependencies = generator.getDependencies(module);
				if (dependencies != null)
				{
					result.addAll(dependencies);
				}
			}
		}
		return result;
	}

	private Collection<TypeDescriptor> collectDeclaredTypes(Collection<PartialDescriptor<?>> partials)
	{
		return StreamSupport.stream(partials)
			.map(this::declaredTypesOf)
			.flatMap(StreamSupport::stream)
			.collect(Collectors.toList());
	}

	private Collection<TypeDescriptor> declaredTypesOf(PartialDescriptor<?> partial)
	{
		if (logger.isDebugEnabled())
		{
			logger.debug("Produces declared types for {}", partial.getQName());
		}
		// The HashSet merges identical descriptors returned by different handlers of this partial,
		// but it does not keep handler order.
		Set<TypeDescriptor> result = new HashSet<>();
		List<DescriptorHandler> handlers = this.generators.getDescriptorHandlers(partial);
		for (DescriptorHandler handler : handlers)
		{
			Collection<TypeDescriptor> dependencies = handler.getDependencies(partial);
			if (dependencies != null)
			{
				result.addAll(dependencies);
			}
		}
		return result;
	}

}
