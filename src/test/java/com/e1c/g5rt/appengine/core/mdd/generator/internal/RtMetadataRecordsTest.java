/*
 * Checks the dependency records the generator keeps. A record put together field by field through
 * the builder registry equals one made by its builder. Records built from the same sets in another
 * order are equal. The serializers round-trip owners and source paths. DependencyBuilders writes
 * each dependency on both sides and later drops the records of a path whose dependencies are
 * reset.
 */
package com.e1c.g5rt.appengine.core.mdd.generator.internal;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.e1c.g5.runtime.core.designtime.espi.SrcPath;
import com.e1c.g5rt.appengine.core.host.InMemoryMetadataStore;
import com.e1c.g5rt.appengine.core.mdd.generator.MetadataOwner;
import com.e1c.g5rt.appengine.core.mdd.generator.RtMetadataBuilderRegistry;
import com.e1c.g5rt.appengine.core.mdd.generator.component.SerializersFactory;
import com.e1c.g5rt.appengine.core.mdd.model.collections.CollectionConverters;
import com.e1c.g5rt.appengine.core.mdd.model.id.RtMetadataPath;
import com.e1c.g5rt.appengine.core.mdd.model.rtmetadata.DependencyHolder;
import com.e1c.g5rt.appengine.core.mdd.model.rtmetadata.IRtMetadata;
import com.e1c.g5rt.appengine.core.rtmetadata.api.RtMetadataToWrite;
import com.e1c.g5rt.appengine.core.rtmetadata.serialization.spi.Serializer;
import com.e1c.g5rt.types.utils.Namespace;
import com.e1c.g5rt.types.utils.QName;
import com.e1c.g5rt.utils.common.collections.compact.CompactLinkedHashSet;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.jupiter.api.Test;

class RtMetadataRecordsTest
{
	/**
	 * A config-object owner, used both as the main object and as a dependency.
	 */
	private static final MetadataOwner ORDERS = new MetadataOwner.ConfigObjectOwner(
		QName.create(Namespace.create("Sales"), "Orders"));
	private static final RtMetadataPath IMAGE = new RtMetadataPath("BslImage", "Orders");
	private static final RtMetadataPath IFACE = new RtMetadataPath("BslIface", "Items");

	@Test
	void recordIsRebuiltByNameThroughTheRegistry()
	{
		IRtMetadata original = RtMetadataPathDependencyBuilder.create().setMainCfgObject(ORDERS)
			.addPathDependants(IFACE).addCfgObjDependencies(ORDERS).addPathDependencies(IFACE).build();
		// The registry keys builder suppliers by type name; RtMdPathDep yields a fresh builder for
		// path dependency records.
		DependencyHolder rebuilt = new RtMetadataBuilderRegistry().getBuilderSuppliers().get("RtMdPathDep").get();
		rebuilt.setFieldValue("mainCfgObject", ORDERS);
		rebuilt.setFieldValue("pathDependants", CollectionConverters.toModelSet(List.of(IFACE)));
		// All six fields are set, the hierarchy ones to empty sets, so the result can match a
		// builder that never added anything to them.
		rebuilt.setFieldValue("hierarchyDependants", CollectionConverters.toModelSet(List.of()));
		rebuilt.setFieldValue("cfgObjDependencies", CollectionConverters.toModelSet(List.of(ORDERS)));
		rebuilt.setFieldValue("pathDependencies", CollectionConverters.toModelSet(List.of(IFACE)));
		rebuilt.setFieldValue("hierarchyDependencies", CollectionConverters.toModelSet(List.of()));
		assertEquals(original, rebuilt.build());
	}

	@Test
	void dependencyRecordsOfTheSameSetsInAnotherOrderAreEqualAndHashAlike()
	{
		IRtMetadata paths = RtMetadataPathDependencyBuilder.create().addPathDependants(IMAGE).addPathDependants(IFACE)
			.build();
		IRtMetadata pathsReversed = RtMetadataPathDependencyBuilder.create().addPathDependants(IFACE)
			.addPathDependants(IMAGE).build();
		// Sets compare without order, so IMAGE then IFACE equals IFACE then IMAGE, and the hashes
		// match too.
		assertEquals(paths, pathsReversed);
		assertEquals(paths.hashCode(), pathsReversed.hashCode());

		IRtMetadata element = RtMetadataProjectElementDependencyBuilder.create().addDependants(IMAGE)
			.addDependants(IFACE).build();
		IRtMetadata elementReversed = RtMetadataProjectElementDependencyBuilder.create().addDependants(IFACE)
			.addDependants(IMAGE).build();
		assertEquals(element, elementReversed);
		assertEquals(element.hashCode(), elementReversed.hashCode());
	}

	@Test
	@SuppressWarnings({ "unchecked", "rawtypes" })
	void serializersRestoreOwnersAndSourcePaths()
	{
		Map<String, Serializer> byName = new LinkedHashMap<>();
		// Serializers are indexed by type name; a later serializer with the same name would
		// replace the earlier one.
		for (Serializer<?, ?> serializer : SerializersFactory.provideSerializers())
		{
			byName.put(serializer.getTypeName(), serializer);
		}
		for (MetadataOwner owner : List.of(ORDERS, MetadataOwner.ConfigurationOwner.INSTANCE,
			new MetadataOwner.SubsystemOwner(Namespace.create("Sales"))))
		{
			// Each of the three owner kinds must come back equal after serialize and deserialize,
			// here with null as the second argument.
			Object stored = byName.get("MdOwner").serialize(owner, null);
			assertEquals(owner, byName.get("MdOwner").deserialize(stored, null));
		}
		SrcPath path = SrcPath.parse("Sales/Orders.yaml");
		assertEquals(path, byName.get("SrcPath").deserialize(byName.get("SrcPath").serialize(path, null), null));
	}

	@Test
	void dependenciesAreRecordedOnBothSidesAndExported()
	{
		DependencyBuilders builders = new DependencyBuilders(new InMemoryMetadataStore());
		// IMAGE depends on the owner ORDERS and on the path IFACE and, as the assertions below
		// show, on the hierarchy under the bare BslIface path.
		builders.updateDependencies(IMAGE, set(ORDERS), set(IFACE), set(new RtMetadataPath("BslIface")));
		Map<RtMetadataPath, IRtMetadata> export = new LinkedHashMap<>();
		Set<RtMetadataPath> removed = new HashSet<>();
		builders.exportTo(export, removed);

		// Each path's record sits under the path that pathForPathDependency derives from it.
		RtMetadataPathDependency image = (RtMetadataPathDependency)export.get(
			RtMetadataPathDependency.pathForPathDependency(IMAGE));
		assertEquals(Set.of(IFACE), Set.copyOf(image.pathDependencies()));
		assertEquals(Set.of(ORDERS), Set.copyOf(image.cfgObjDependencies()));
		// The other side of each link: IFACE lists IMAGE as a path dependant, the BslIface root
		// lists it as a hierarchy dependant, and ORDERS's element record lists it as a dependant.
		assertEquals(Set.of(IMAGE), Set.copyOf(((RtMetadataPathDependency)export.get(
			RtMetadataPathDependency.pathForPathDependency(IFACE))).pathDependants()));
		assertEquals(Set.of(IMAGE), Set.copyOf(((RtMetadataPathDependency)export.get(
			RtMetadataPathDependency.pathForPathDependency(new RtMetadataPath("BslIface")))).hierarchyDependants()));
		assertEquals(Set.of(IMAGE), Set.copyOf(((RtMetadataProjectElementDependency)export.get(
			DependencyBuilders.elementPath(ORDERS))).dependants()));

		// The exported records are stored as they would be written, so a new DependencyBuilders
		// starts from them.
		InMemoryMetadataStore store = new InMemoryMetadataStore();
		List<RtMetadataToWrite.Data> stored = new ArrayList<>();
		export.forEach((path, record) -> stored.add(RtMetadataToWrite.createData(path, record)));
		store.apply(new RtMetadataToWrite(stored));
		DependencyBuilders next = new DependencyBuilders(store);
		// After IMAGE's dependencies are reset, its own record and the records that held only its
		// links, IFACE's and ORDERS's, are reported as removed. The removed set is reused from the
		// first export, so the check uses containsAll.
		next.resetDependencies(IMAGE);
		next.exportTo(new LinkedHashMap<>(), removed);
		assertTrue(removed.containsAll(List.of(RtMetadataPathDependency.pathForPathDependency(IMAGE),
			RtMetadataPathDependency.pathForPathDependency(IFACE), DependencyBuilders.elementPath(ORDERS))));
	}

	/**
	 * Builds a CompactLinkedHashSet that holds the items in argument order.
	 */
	@SafeVarargs
	private static <T> CompactLinkedHashSet<T> set(T... items)
	{
		CompactLinkedHashSet<T> result = new CompactLinkedHashSet<>();
		result.addAll(List.of(items));
		return result;
	}
}
