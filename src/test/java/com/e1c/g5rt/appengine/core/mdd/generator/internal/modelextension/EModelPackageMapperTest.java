/*
 * Checks the mapping between an EMF package and its metadata form. The fixture is a package orders
 * with the classes Line and Order. Order has a string attribute, a containment reference to Line,
 * a plain reference to EObject and one annotation. The tests map Order to metadata and back,
 * refuse a superclass outside the mapper's context, copy built metadata through builders without
 * touching the source, and compare packages regardless of map order.
 */
package com.e1c.g5rt.appengine.core.mdd.generator.internal.modelextension;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.e1c.g5rt.appengine.core.designtime.DesigntimeContext;
import com.e1c.g5rt.appengine.core.designtime.spi.DesignTimeSpi;
import com.e1c.g5rt.appengine.core.mdd.model.collections.CollectionConverters;
import com.e1c.g5rt.appengine.core.mdd.model.collections.MdList;
import com.e1c.g5rt.appengine.core.mdd.model.collections.MdMap;
import com.e1c.g5rt.types.utils.Namespace;
import com.e1c.g5rt.types.utils.QName;
import com.e1c.g5rt.utils.common.collections.Pair;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.emf.ecore.EAnnotation;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.EcoreFactory;
import org.eclipse.emf.ecore.EcorePackage;
import org.junit.jupiter.api.Test;

class EModelPackageMapperTest
{
	private static final EcoreFactory ECORE = EcoreFactory.eINSTANCE;
	private static final QName ORDER = QName.create(Namespace.create("Sales"), "Order");
	private static final QName LINE = QName.create(Namespace.create("Sales"), "Line");

	/**
	 * Field initializers run before the constructor body, so both classes already sit in the
	 * package when the constructor adds Order's features.
	 */
	private final EPackage orders = ECORE.createEPackage();
	private final EClass line = newClass(orders, "Line");
	private final EClass order = newClass(orders, "Order");

	/**
	 * JUnit makes a new instance for each test, so the superclass one test adds does not reach the
	 * others.
	 */
	EModelPackageMapperTest()
	{
		orders.setName("orders");
		var note = ECORE.createEAttribute();
		note.setName("note");
		note.setEType(EcorePackage.Literals.ESTRING);
		order.getEStructuralFeatures().add(note);
		order.getEStructuralFeatures().add(reference("lines", line, true));
		order.getEStructuralFeatures().add(reference("any", EcorePackage.Literals.EOBJECT, false));
		EAnnotation annotation = ECORE.createEAnnotation();
		annotation.setSource("urn:x");
		annotation.getDetails().put("k", "v");
		order.getEAnnotations().add(annotation);
	}

	@Test
	void packageIsMappedToMetadataAndBack()
	{
		EModelPackageMapper mapper = new EModelPackageMapper(new DesigntimeContext(List.of(orders)));
		EModelPackage metadata = mapOrder(mapper);
		EModelClass mapped = classes(metadata).get(0);
		assertEquals("Order", mapped.name());
		// Type names by kind: an Ecore data type goes by its name, a class of the same package
		// gets a leading #, and a class of another package becomes @package@Class.
		assertEquals(Map.of("note", "String", "lines", "#Line", "any", "@ecore@EObject"), fieldTypes(mapped));
		assertEquals("v", mapped.annotations().get("urn:x").get("k"));

		// Rebuilding from metadata gives design classes keyed by qualified name; the test takes
		// the first one for ORDER.
		EClass rebuilt = mapper.toDesignPackage(metadata).getObjectClasses().get(ORDER)
			.iterator().next();
		// Feature order survives the round trip, and so do the reference target, the containment
		// flag and the annotation.
		assertEquals(List.of("note", "lines", "any"), rebuilt.getEStructuralFeatures().stream()
			.map(feature -> feature.getName()).toList());
		EReference lines = (EReference)rebuilt.getEStructuralFeature("lines");
		assertEquals("Line", lines.getEReferenceType().getName());
		assertEquals(true, lines.isContainment());
		assertEquals("v", rebuilt.getEAnnotation("urn:x").getDetails().get("k"));
	}

	@Test
	void superclassThatCannotBeFoundIsRefused()
	{
		EPackage library = ECORE.createEPackage();
		library.setName("library");
		EClass base = newClass(library, "Base");
		// Base lives in a package the context does not hold: mapping to metadata still succeeds,
		// but rebuilding cannot find Base and throws.
		order.getESuperTypes().add(base);
		EModelPackageMapper mapper = new EModelPackageMapper(new DesigntimeContext(List.of(orders)));
		EModelPackage metadata = mapOrder(mapper);
		assertThrows(IllegalStateException.class, () -> mapper.toDesignPackage(metadata));
	}

	@Test
	void copiesOfBuiltMetadataTakeNewPartsAndLeaveTheOriginalsAsTheyWere()
	{
		EModelPackageMapper mapper = new EModelPackageMapper(new DesigntimeContext(List.of(orders)));
		EModelPackage metadata = mapOrder(mapper);
		EModelClass mapped = classes(metadata).get(0);
		EModelClass.EModelField note = mapped.fields().get(0);

		// A builder created from mapped copies it; adding note again gives four fields, so a field
		// with the same name is kept as a second entry.
		EModelClass copy = EModelClassBuilder.create(mapped).addBaseEClasses("@library@Base").addFields(note)
			.addAnnotations("urn:y", MdMap.empty()).build();
		assertEquals(List.of("@library@Base"), copy.baseEClasses());
		assertEquals(4, copy.fields().size());
		assertEquals(Set.of("urn:x", "urn:y"), copy.annotations().keySet());
		// The source keeps no base classes, three fields and urn:x alone.
		assertEquals(List.of(), mapped.baseEClasses());
		assertEquals(3, mapped.fields().size());
		assertEquals(Set.of("urn:x"), mapped.annotations().keySet());
		// The field copy ends with urn:y alone.
		assertEquals(Set.of("urn:y"), EModelClassBuilder.EModelFieldBuilder.create(note)
			.addAnnotations("urn:y", MdMap.empty()).build().annotations().keySet());

		// Adding LINE to a copy of the package leaves metadata with ORDER only.
		EModelPackage extended = EModelPackageBuilder.create(metadata).addObjectClasses(LINE,
			CollectionConverters.freezeList(List.of(copy))).build();
		assertEquals(Set.of(ORDER, LINE), extended.objectClasses().keySet());
		assertEquals(Set.of(ORDER), metadata.objectClasses().keySet());
	}

	@Test
	void packagesOfTheSameClassesInAnotherOrderAreEqualAndHashAlike()
	{
		MdList<EModelClass> classes = CollectionConverters.freezeList(List.of(EModelClassBuilder.create().setName("X")
			.build()));
		Map<QName, MdList<EModelClass>> ordered = new LinkedHashMap<>();
		ordered.put(ORDER, classes);
		ordered.put(LINE, classes);
		Map<QName, MdList<EModelClass>> reversed = new LinkedHashMap<>();
		reversed.put(LINE, classes);
		reversed.put(ORDER, classes);
		// The same keys and classes, put in opposite order, still give equal packages with equal
		// hashes.
		EModelPackage first = EModelPackageBuilder.create().setName("p")
			.setObjectClasses(CollectionConverters.freezeMap(ordered)).build();
		EModelPackage second = EModelPackageBuilder.create().setName("p")
			.setObjectClasses(CollectionConverters.freezeMap(reversed)).build();
		assertEquals(first, second);
		assertEquals(first.hashCode(), second.hashCode());
	}

	private EModelPackage mapOrder(EModelPackageMapper mapper)
	{
		// Maps the orders package with ORDER standing for the single EClass order.
		return mapper.getPackage(new DesignTimeSpi.SpiEntry(orders, Map.of(ORDER, Set.of(order)), false));
	}

	/**
	 * Returns the classes of the first entry, which here are ORDER's; an empty package fails the
	 * test.
	 */
	private static List<EModelClass> classes(EModelPackage metadata)
	{
		for (Pair<QName, MdList<EModelClass>> entry : metadata.objectClasses())
		{
			return entry.getSecond();
		}
		throw new AssertionError("no classes");
	}

	private static Map<String, String> fieldTypes(EModelClass modelClass)
	{
		// Collectors.toMap throws on duplicate keys, which the fixture's distinct field names
		// avoid.
		return modelClass.fields().stream().collect(java.util.stream.Collectors.toMap(EModelClass.EModelField::name,
			EModelClass.EModelField::typeName));
	}

	private static EClass newClass(EPackage ePackage, String name)
	{
		// Each class is added to its package at once, so it belongs to a package from the start.
		EClass result = ECORE.createEClass();
		result.setName(name);
		ePackage.getEClassifiers().add(result);
		return result;
	}

	private static EReference reference(String name, EClass type, boolean containment)
	{
		EReference result = ECORE.createEReference();
		result.setName(name);
		result.setEType(type);
		result.setContainment(containment);
		return result;
	}
}
