/*
 * Turns each set of producers into the ordered list that runs. It rejects duplicate titles, drops
 * producers whose class name contains ".ui." when auto producers are switched off, sorts the rest
 * by title and prints the names of the dropped ones. The four select methods follow the same steps
 * for their own producer type. Only selectCompositeProducers() also keeps a UI handler that
 * reports element types. Each method returns an unmodifiable list.
 */
package com.e1c.g5rt.appengine.core.mdd.generator.internal;

import com.e1c.g5rt.appengine.core.mdd.generator.spi.Availability;
import com.e1c.g5rt.appengine.core.mdd.generator.spi.BlockGenerator;
import com.e1c.g5rt.appengine.core.mdd.generator.spi.DescriptorHandler;
import com.e1c.g5rt.appengine.core.mdd.generator.spi.Identified;
import com.e1c.g5rt.appengine.core.mdd.generator.spi.ModelGenerator;
import com.e1c.g5rt.appengine.core.mdd.generator.spi.ModuleGenerator;
import com.google.common.base.Optional;
import com.google.common.collect.Sets;

import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import java8.util.Comparators;
import java8.util.stream.Collectors;
import java8.util.stream.StreamSupport;

final class ProducerSelector {

	/**
	 * Titles are unique after checkUniqueProducerKeys(), so this order has no ties and comes out
	 * the same on every run.
	 */
	private static final Comparator<Identified> PRODUCER_KEY_ORDER = Comparators.comparing(Identified::getTitle);
	
	static List<ModelGenerator> selectMetadataProducers(Set<ModelGenerator> producers, Optional<Availability> autoProducersEnabled) {
		checkUniqueProducerKeys(producers);
		final List<ModelGenerator> sortedEnabledProducers = StreamSupport
				.stream(producers)
				.filter(p -> isAutoProducersEnabled(autoProducersEnabled) || isNotUiProducer(p))
				.sorted(PRODUCER_KEY_ORDER)
				.collect(Collectors.toList());
		reportDisabledProducers(producers, sortedEnabledProducers);
		return Collections.unmodifiableList(sortedEnabledProducers);
	}

	static List<BlockGenerator> selectListProducers(Set<BlockGenerator> producers, Optional<Availability> autoProducersEnabled) {
		checkUniqueProducerKeys(producers);
		final List<BlockGenerator> sortedEnabledProducers = StreamSupport
				.stream(producers)
				.filter(p -> isAutoProducersEnabled(autoProducersEnabled) || isNotUiProducer(p))
				.sorted(PRODUCER_KEY_ORDER)
				.collect(Collectors.toList());
		reportDisabledProducers(producers, sortedEnabledProducers);
		return Collections.unmodifiableList(sortedEnabledProducers);
	}

	/**
	 * Example: with auto producers off, a handler in a ".ui." package is still kept if its
	 * getElementTypes() is non-empty.
	 */
	static List<DescriptorHandler> selectCompositeProducers(Set<DescriptorHandler<?, ?, ?>> producers, Optional<Availability> autoProducersEnabled) {
		checkUniqueProducerKeys(producers);
		final List<DescriptorHandler> sortedEnabledProducers = StreamSupport
				.stream(producers)
				.filter(p -> isAutoProducersEnabled(autoProducersEnabled) || isNotUiProducer(p) || hasProducedRecords(p))
				.sorted(PRODUCER_KEY_ORDER)
				.collect(Collectors.toList());
		reportDisabledProducers(producers, sortedEnabledProducers);
		return Collections.unmodifiableList(sortedEnabledProducers);
	}

	public static List<ModuleGenerator> selectProducers(Set<ModuleGenerator> producers, Optional<Availability> autoProducersEnabled) {
		checkUniqueProducerKeys(producers);
		final List<ModuleGenerator> sortedEnabledProducers = StreamSupport
				.stream(producers)
				.filter(p -> isAutoProducersEnabled(autoProducersEnabled) || isNotUiProducer(p))
				.sorted(PRODUCER_KEY_ORDER)
				.collect(Collectors.toList());
		reportDisabledProducers(producers, sortedEnabledProducers);
		return Collections.unmodifiableList(sortedEnabledProducers);
	}
	

	/**
	 * An absent Optional counts as enabled, so every producer passes the filter.
	 */
	private static boolean isAutoProducersEnabled(Optional<Availability> autoProducersEnabled) {
		return !autoProducersEnabled.isPresent() || autoProducersEnabled.get().isAvailable();
	}

	/**
	 * Matches on the fully qualified class name: a.ui.B counts as UI, while a.gui.B does not,
	 * because ".ui." needs a dot right before "ui".
	 */
	private static boolean isNotUiProducer(Object producer) {
		return !producer.getClass().getName().contains(".ui.");
	}

	private static boolean hasProducedRecords(DescriptorHandler<?, ?, ?> producer) {
		// Any exception from getElementTypes() counts as no records, so the handler is filtered
		// out rather than failing the selection.
		try {
			return !producer.getElementTypes().isEmpty();		
		} catch(Exception ex) {
			return false;
		}
	}

	private static void checkUniqueProducerKeys(Collection<? extends Identified> producers) {
		final Set<String> keys = new HashSet<>(producers.size());
		for (Identified producer : producers) {
			// Fails on the first repeated title, before any filtering happens.
			final boolean isUnique = keys.add(producer.getTitle());
			if (!isUnique) {
				throw new IllegalStateException("Not unique producer key " + producer.getTitle());
			}
		}
	}

	private static void reportDisabledProducers(Set<?> allProducers, List<?> sortedEnabledProducers) {
		// Sets.difference() against the enabled list gives the dropped producers. Their names are
		// shortened by removing RtMetadataProducer, deduplicated because classes in different
		// packages may share a simple name, and sorted for stable output.
		final String unavailableProducerNames = StreamSupport
				.stream(Sets.difference(allProducers, new HashSet<>(sortedEnabledProducers)))
				.map(p -> p.getClass().getSimpleName())
				.map(name -> name.replaceAll("RtMetadataProducer", ""))
				.distinct()
				.sorted()
				.collect(Collectors.joining(", "));
		// Nothing is printed when no producer was dropped.
		if (unavailableProducerNames.isEmpty()) {
			return;
		}

		System.out.println("Disabled auto producers: " + unavailableProducerNames);
	}
}
