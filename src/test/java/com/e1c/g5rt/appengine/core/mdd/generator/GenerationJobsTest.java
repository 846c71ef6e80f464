/*
 * Tests for metadata generation, run end to end through ProjectRun on small in-memory projects and
 * checked by the paths the generator writes or deletes and by the diagnostics it reports. Most
 * tests call generate() once; the incremental tests then call change() or remove() on the same
 * ProjectRun, so the store already holds the earlier output. TestPlugin.production is a static
 * hook that some tests set so they can act while an element is produced. Those tests rely on
 * resetPlugin to put the hook back before the next test.
 */
package com.e1c.g5rt.appengine.core.mdd.generator;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.e1c.g5rt.appengine.core.designtime.diagnostics.DiagnosticCollector;
import com.e1c.g5rt.appengine.core.designtime.model.DesignElementModel;
import com.e1c.g5rt.appengine.core.designtime.model.NativeModelObject;
import com.e1c.g5rt.appengine.core.designtime.source.project.ProjectInfo;
import com.e1c.g5rt.appengine.core.designtime.source.project.ProjectLoader;
import com.e1c.g5rt.appengine.core.designtime.spi.DesignTimeService;
import com.e1c.g5rt.appengine.core.designtime.spi.DesignTimeSpi;
import com.e1c.g5rt.appengine.core.designtime.spi.TypeInfoProvider;
import com.e1c.g5rt.appengine.core.host.HostDesignTimeSpi;
import com.e1c.g5rt.appengine.core.host.HostModule;
import com.e1c.g5rt.appengine.core.mdd.common.struct.md.IFieldExRtMetadata;
import com.e1c.g5rt.appengine.core.mdd.common.struct.md.IStructureLayoutExRtMetadata;
import com.e1c.g5rt.appengine.core.mdd.common.subsystems.ISubsystemInfo;
import com.e1c.g5rt.appengine.core.mdd.common.types.TypeGenInfoForProjectElementBuilder.TypeGenInfoForProjectElement;
import com.e1c.g5rt.appengine.core.mdd.common.types.TypeSystemFactory;
import com.e1c.g5rt.appengine.core.mdd.common.types.providers.StdNamespaceProvider;
import com.e1c.g5rt.appengine.core.mdd.generator.internal.modelextension.EModelPackage;
import com.e1c.g5rt.appengine.core.mdd.model.id.RtMetadataPath;
import com.e1c.g5rt.appengine.core.mdd.generator.internal.wrappers.DelegatingMetadataProducer;
import com.e1c.g5rt.appengine.core.mdd.model.rtmetadata.RtMetadataItem;
import com.e1c.g5rt.appengine.core.bsl.compiletime.api.BslCompilerApi;
import com.e1c.g5rt.appengine.core.mdd.common.types.TypeCategory;
import com.e1c.g5rt.appengine.core.rtmetadata.serialization.spi.Serializer;
import com.e1c.g5rt.types.G5TypeSet;
import com.e1c.g5rt.types.base.NumberG5Type;
import com.e1c.g5rt.types.utils.INamespaceContext;
import com.e1c.g5rt.types.utils.INamespaceRegistry;
import com.e1c.g5rt.types.utils.Namespace;
import com.e1c.g5rt.types.utils.QName;
import com.e1c.g5rt.types.utils.QNames;
import com.e1c.g5rt.utils.common.LangAlias;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class GenerationJobsTest
{
	/**
	 * The Orders element binds OnWrite to a method that ORDERS_CODE defines and OnDelete to a name
	 * it doesn't, so one project exercises both a passing and a failing handler check.
	 */
	static final String ORDERS = "Sales/Orders.yaml";
	static final String ORDERS_ELEMENT = "type: Catalog\nid: 11111111-1111-1111-1111-111111111111\n"
		+ "handlers:\n  OnWrite: OrdersOnWrite\n  OnDelete: Missing\n";
	static final String ORDERS_MODULE = "Sales/Orders.xbsl";
	/**
	 * Line holds an array field and a field of another structure, which gives two kinds of default
	 * value; Total is an ordinary method next to the handler.
	 */
	static final String ORDERS_CODE = "structure Line\n    items: Array<String>\n    inner: Inner\n;\n\n"
		+ "structure Inner\n    flag: Boolean\n;\n\n"
		+ "method OrdersOnWrite(isNew: Boolean)\n    return\n;\n\n"
		+ "method Total(a: Number, b: Number): Number\n    return a + b\n;\n";
	/**
	 * Alternating path and content pairs, as the ProjectRun constructor reads them; the subsystem
	 * file is given empty content.
	 */
	static final String[] SALES = { "Sales/Subsystem.yaml", "", ORDERS, ORDERS_ELEMENT, ORDERS_MODULE, ORDERS_CODE };

	@AfterEach
	void resetPlugin()
	{
		// The hook is static, so without this reset a lambda set by one test would keep running in
		// later tests.
		TestPlugin.production = (element, services) -> {
		};
	}

	@Test
	void projectIsGeneratedWithItsModuleAndHandlerChecks()
	{
		ProjectRun run = new ProjectRun(SALES).generate();
		// Expected outputs include the module's image, interface and debug entries, its path
		// record, the Line layout and the handler check keyed by the element id.
		assertTrue(run.written().containsAll(List.of("ProjectInfo", "Subsystems/Sales",
			"BslImage/Sales::Orders/Common/Sales", "BslIface/Sales::Orders/Common/Sales",
			"BslDebug/Sales::Orders/Common/Sales", "BslPath/Sales/Orders.xbsl", "StructLayout/Sales::Line",
			"HndCheck/11111111-1111-1111-1111-111111111111", "ElementsIdReg", "CfgModelExt/demo")),
			run.written().toString());
		// Only OnDelete fails, because OrdersOnWrite exists in the module and Missing does not.
		assertEquals(List.of("Method 'Missing' not found"), run.errors());
	}

	@Test
	void elementWithARussianNameHasItsModuleUseItsOwnStructure()
	{
		ProjectRun run = new ProjectRun("Catalogs/Subsystem.yaml", "", "Catalogs/Books.yaml",
			"type: Catalog\nnameRu: Книги\n", "Catalogs/Books.xbsl",
			"structure Edition\n    year: Number\n;\n\nmethod Describe(edition: Edition)\n;\n").generate();
		assertTrue(run.written().containsAll(List.of("BslImage/Catalogs::Books/Common/Catalogs",
			"BslIface/Catalogs::Books/Common/Catalogs")), run.written().toString());
	}

	@Test
	void handlerMethodThatDoesNotFitItsEventIsReportedWithTheModule()
	{
		// The element declares no handlers, yet the expected message shows the module's OnWrite
		// method is checked against the OnWrite event; OnDelete() fits and adds no error.
		ProjectRun run = new ProjectRun("Sales/Subsystem.yaml", "", ORDERS, "type: Catalog\n", ORDERS_MODULE,
			"method OnWrite(isNew: Number)\n;\n\nmethod OnDelete()\n;\n").generate();
		assertEquals(List.of("Method 'OnWrite' is not suitable for signature OnWrite(isNew: Boolean) Sales/Orders.xbsl"),
			run.result.getErrors().stream().map(diagnostic -> diagnostic.getMessage() + " " + diagnostic.getPath())
				.toList());
	}

	@Test
	void handlerWrittenInBothLanguagesIsReportedAtBothMethods()
	{
		ProjectRun run = new ProjectRun("Sales/Subsystem.yaml", "", ORDERS, "type: Catalog\n", ORDERS_MODULE,
			"method OnWrite(isNew: Boolean)\n;\n\nmethod ПриЗаписи(ЭтоНовый: Булево)\n;\n").generate();
		assertEquals(List.of("Several methods 'OnWrite' and 'ПриЗаписи' for one handler line 1, environment Common",
			"Several methods 'OnWrite' and 'ПриЗаписи' for one handler line 4, environment Common"),
			run.result.getErrors().stream().map(diagnostic -> diagnostic.getMessage() + " " + diagnostic.getLocation())
				.toList());
	}

	@Test
	void projectFileMistakesAreReported()
	{
		// The project file is passed in explicitly, so the constructor does not add its default;
		// this one lacks a title and has an invalid version.
		ProjectRun run = new ProjectRun(ProjectRun.PROJECT, "id: 5c4b1a36-8c5e-4b8e-9d59-0a1f3c1d2e01\n"
			+ "version: 1.x\ncompatibilityMode: \"2.0\"\ndefaultLanguage: en\nlocalizationLanguages: [en]\n")
			.generate();
		assertEquals(List.of("Application title should be specified", "'1.x' is not a valid application version"),
			run.errors());
	}

	@Test
	void duplicatedMethodIsReported()
	{
		ProjectRun run = new ProjectRun("Sales/Subsystem.yaml", "", ORDERS_MODULE,
			"method Twice()\n;\n\nmethod Twice()\n;\n").generate();
		assertEquals(List.of("Duplicate method 'Twice'"), run.errors());
	}

	@Test
	void structureFieldsGetTheirTypesDefaultsAndLoopsAreReported()
	{
		// A and B hold each other as fields, which forms a loop with no break; Line and Inner come
		// from ORDERS_CODE.
		ProjectRun run = new ProjectRun("Sales/Subsystem.yaml", "", ORDERS_MODULE, ORDERS_CODE
			+ "\nstructure A\n    b: B\n;\n\nstructure B\n    a: A\n;\n").generate();
		IStructureLayoutExRtMetadata line = run.store.findRtMetadata(IStructureLayoutExRtMetadata.typedPath(
			QName.create(Namespace.create("Sales"), "Line")));
		List<String> defaults = new ArrayList<>();
		for (IFieldExRtMetadata field : line.fieldsMd())
		{
			defaults.add(field.initValue().toString());
		}
		// items is an Array and defaults to an empty one, shown as "[]". inner defaults to a fresh
		// Inner whose Boolean flag is false.
		assertEquals(List.of("[]", "Sales::Inner{Sales::flag=false}"), defaults);
		assertEquals(List.of("Implicit loop: A -> B -> A"), run.errors());
	}

	@Test
	void modulesAreCheckedIntoTheCallersCollector()
	{
		ProjectRun run = new ProjectRun(SALES).generate();
		StdNamespaceProvider types = HostModule.provideStdNamespaces();
		// The loaded project swaps the module for one whose method returns an unknown type; the
		// earlier run's store supplies the subsystems and contexts.
		ProjectInfo project = new ProjectLoader(HostModule.provideTypeSpecs(types), HostDesignTimeSpi.INSTANCE).load(
			run.sources.with(com.e1c.g5.runtime.core.designtime.espi.SourceFile.fromString(ORDERS_MODULE,
				"method Broken(): Nowhere\n;\n")), true, Map.of(), LangAlias.English);
		Set<ISubsystemInfo> subsystems = new HashSet<>();
		for (RtMetadataItem<ISubsystemInfo> item : run.store.getChildObjects(ISubsystemInfo.SUBSYSTEMS_METADATA_ROOT_PATH,
			ISubsystemInfo.class))
		{
			subsystems.add(item.getMetadata());
		}
		INamespaceRegistry registry = TypeSystemFactory.createRegistry(types, Set.of(), subsystems);
		Map<Namespace, INamespaceContext> contexts = new HashMap<>();
		subsystems.forEach(subsystem -> contexts.put(subsystem.id(), TypeSystemFactory.createContext(registry, subsystem)));
		DiagnosticCollector diagnostics = new DiagnosticCollector();

		// The generator is called directly with a new collector, so the single error must land in
		// that caller-owned collector.
		run.component.generator().generate(project.getModules(), contexts, run.store, registry,
			ProjectRun.TYPE_MAPPINGS, run.binaries, diagnostics, LangAlias.English);
		assertEquals(1, diagnostics.getErrors().size());
		assertTrue(diagnostics.getErrors().get(0).getMessage().contains("Nowhere"),
			diagnostics.getErrors().toString());
	}

	@Test
	void writersMetadataIsCollected()
	{
		// The component's collected writer metadata must equal the one declared by TestPlugin.
		assertEquals(TestPlugin.WRITERS_METADATA.getData(),
			DaggerTestPlugin_Generator.create().generator().getMetadataToWrite().getData());
	}

	@Test
	void designTimeServiceGivesTheElementsTypesAndGenerationInfo()
	{
		ProjectRun run = new ProjectRun(SALES);
		ProjectInfo project = new ProjectLoader(HostModule.provideTypeSpecs(HostModule.provideStdNamespaces()),
			HostDesignTimeSpi.INSTANCE).load(run.sources, true, Map.of(), LangAlias.English);
		DesignTimeService service = run.component.designTimeService();
		var partials = project.getDeclaredTypes().getPartials();

		// Only Orders has an element file here, so exactly one type is produced, named by its
		// subsystem-qualified name.
		assertEquals(List.of("Sales::Orders Catalog"), service.produceTypes(List.of(), partials).getTypes().stream()
			.map(type -> type.names() + " " + type.elementType()).toList());
		// The TypeInfoProvider overrides nothing; the expected uuid, name and type come from
		// ORDERS_ELEMENT and its file name.
		TypeGenInfoForProjectElement info = (TypeGenInfoForProjectElement)service.produceGenInfo(List.of(), partials,
			new TypeInfoProvider()
			{
			}).getGenInfos().get(0);
		assertEquals(List.of("11111111-1111-1111-1111-111111111111", "Orders", "Catalog"),
			List.of(info.uuid(), info.cfgObjName(), info.cfgObjectType()));
	}

	@Test
	void faultySnippetsGiveTheirErrorsAndAreNotWritten()
	{
		List<String> messages = new ArrayList<>();
		TestPlugin.production = (element, services) -> {
			BslCompilerApi compiler = services.createCompilerApi(
				new TypeCategory(QNames.create(element.getQNames().toQName())), element);
			BslCompilerApi.BslCompileResult result = compiler.compileMethod("Sum",
				G5TypeSet.typeSet(NumberG5Type.INSTANCE), "return 1\n;\nstray text", List.of());
			messages.add(result.getParseError() == null ? "" : result.getParseError().message());
			// The parameter type Nowhere is not defined, so this compile reports an unknown type
			// through its messages instead of a parse error.
			compiler.compileMethodWithoutResult("Log", "return", List.of(new BslCompilerApi.BslParameter("x", "Nowhere")))
				.getMessages().values().forEach(list -> list.forEach(message -> messages.add(message.getMessage())));
		};
		ProjectRun run = new ProjectRun(SALES).generate();
		assertEquals(List.of("unexpected text: stray text", "Unknown type 'Nowhere'"), messages);
		// Snippet outputs carry '$' in their paths, as the next test shows, so no such path means
		// neither faulty snippet was written.
		assertFalse(run.written().stream().anyMatch(path -> path.contains("$")), run.written().toString());
	}

	@Test
	void defaultCompilerOfAnElementWithAModuleWritesACleanSnippet()
	{
		// A snippet that compiles cleanly is expected under paths that add '$Orders' to the
		// module's path.
		TestPlugin.production = (element, services) -> services.getDefaultCompiler().compileMethod("Sum",
			G5TypeSet.typeSet(NumberG5Type.INSTANCE), "return 1", List.of());
		ProjectRun run = new ProjectRun(SALES).generate();
		assertTrue(run.written().containsAll(List.of("BslImage/Sales::Orders/Common/Sales$Orders",
			"BslDebug/Sales::Orders/Common/Sales$Orders")), run.written().toString());
	}

	@Test
	void changedModuleRegeneratesWhatReadsItAndRemovedElementIsDeleted()
	{
		// Sales uses Stock, and Orders imports Stock and takes a Reservation parameter, so it
		// reads the Items module. Stock/Other.xbsl is read by nothing and is there to prove it
		// stays untouched.
		ProjectRun run = new ProjectRun("Stock/Subsystem.yaml", "", "Sales/Subsystem.yaml", "uses: [Stock]\n", ORDERS,
			ORDERS_ELEMENT, ORDERS_MODULE, "import Stock\n\nmethod OrdersOnWrite(isNew: Boolean)\n;\n\n"
				+ "method Take(reservation: Reservation)\n;\n", "Stock/Items.xbsl",
			"structure Reservation\n    qty: Number\n;\n", "Stock/Other.xbsl", "method Free()\n;\n").generate();

		// Adding a field to Reservation must rewrite Items, its layout and every output that reads
		// it, including Orders' image and handler check.
		run.change("Stock/Items.xbsl", "structure Reservation\n    qty: Number\n    note: String\n;\n");
		assertTrue(run.written().containsAll(List.of("BslIface/Stock::Items/Common/Stock",
			"BslImage/Stock::Items/Common/Stock", "StructLayout/Stock::Reservation", "BslImage/Sales::Orders/Common/Sales",
			"HndCheck/11111111-1111-1111-1111-111111111111")), run.written().toString());
		// Unrelated modules and the project-wide and subsystem entries must not be rewritten on
		// this incremental run.
		assertFalse(run.written().stream().anyMatch(path -> path.contains("Other") || path.startsWith("Subsystems")
			|| path.equals("ProjectInfo")), run.written().toString());

		run.remove(ORDERS);
		// Removing only the element file deletes exactly its handler check and that check's
		// dependency record; the module outputs stay.
		assertEquals(Set.of("HndCheck/11111111-1111-1111-1111-111111111111",
			"Deps/Paths/HndCheck/11111111-1111-1111-1111-111111111111"), run.deleted());
	}

	@Test
	void subsystemThatKeepsModulesIsKeptWhenANestedModuleIsDeleted()
	{
		// Text.xbsl sits one folder deeper, so its namespace becomes Core::Util while Core keeps
		// Common.xbsl.
		ProjectRun run = new ProjectRun("Core/Subsystem.yaml", "", "Core/Common.xbsl", "method Join()\n;\n",
			"Core/Util/Text.xbsl", "method Trim()\n;\n").generate();

		run.remove("Core/Util/Text.xbsl");
		// The nested module's image is deleted, but the Core subsystem entry stays because
		// Common.xbsl still belongs to it.
		assertTrue(run.deleted().contains("BslImage/Core::Util::Text/Common/Core::Util"), run.deleted().toString());
		assertFalse(run.deleted().contains("Subsystems/Core"), run.deleted().toString());
	}

	@Test
	void deletedModuleIsDeletedWhileAnotherFileHasALoadingError()
	{
		// The unknown key gives a loading error in Books.yaml, which is then left in the project
		// while the module is removed.
		ProjectRun run = new ProjectRun("Lending/Subsystem.yaml", "", "Lending/Books.yaml",
			"type: Catalog\ncolour: red\n", "Lending/Summary.xbsl", "method Count()\n;\n").generate();
		assertEquals(List.of("Unknown key 'colour'"), run.errors());

		run.remove("Lending/Summary.xbsl");
		assertTrue(run.deleted().containsAll(List.of("BslImage/Lending::Summary/Common/Lending",
			"BslPath/Lending/Summary.xbsl")), run.deleted().toString());
	}

	@Test
	void externalObjectIsMergedIntoItsElementAndItsRecordIsDeletedWithItsFile()
	{
		// Goods is visible to the project and Crm uses Shop. The .ext.yaml file names Shop as its
		// native package, so it extends Shop's Goods.
		ProjectRun run = new ProjectRun("Shop/Subsystem.yaml", "", "Shop/Goods.yaml",
			"type: Catalog\nvisibility: project\n", "Crm/Subsystem.yaml", "uses: [Shop]\n", "Crm/Goods.ext.yaml",
			"type: Catalog\nnativePackage: Shop\n").generate();
		assertTrue(run.written().contains("ExternalObjects/CfgObj#Crm#Goods"), run.written().toString());
		// TestPlugin.merged holds what the plugin merged, so it must contain exactly the Crm
		// extension.
		assertEquals(List.of("Crm::Goods"),
			TestPlugin.merged.stream().map(external -> external.getQNames().toQName().toString()).toList());
		assertEquals(List.of(), run.errors());

		run.remove("Crm/Goods.ext.yaml");
		// Deleting the .ext.yaml file removes only its record, and the plugin's merged list is
		// empty again afterwards.
		assertEquals(Set.of("ExternalObjects/CfgObj#Crm#Goods"), run.deleted());
		assertEquals(List.of(), TestPlugin.merged);
	}

	@Test
	void externalObjectOfAMissingElementIsReportedWithItsFile()
	{
		// Shop has no Goods element, so the extension's target is unknown and the error is
		// reported against the .ext.yaml file.
		ProjectRun run = new ProjectRun("Shop/Subsystem.yaml", "", "Crm/Subsystem.yaml", "uses: [Shop]\n",
			"Crm/Goods.ext.yaml", "type: Catalog\nnativePackage: Shop\n").generate();
		assertEquals(List.of("Unknown project object 'Shop::Goods' Crm/Goods.ext.yaml"), run.result.getErrors().stream()
			.map(diagnostic -> diagnostic.getMessage() + " " + diagnostic.getPath()).toList());
	}

	@Test
	void modelPackageReadBackFromTheStoreHasAClassOfTwoElementsOnce()
	{
		ProjectRun run = new ProjectRun("Shop/Subsystem.yaml", "", "Shop/Goods.yaml", "type: Catalog\n",
			"Shop/Clients.yaml", "type: Catalog\n").generate();
		// Entries are read back from a snapshot of the store, and the entry named demo matches the
		// CfgModelExt/demo output.
		DesignTimeSpi.SpiEntry demo = run.component.packages().getSpiEntries(run.store.snapshot()).stream()
			.filter(entry -> entry.getName().equals("demo")).findFirst().orElseThrow();
		QName goods = QName.create(Namespace.create("Shop"), "Goods");
		QName clients = QName.create(Namespace.create("Shop"), "Clients");
		EClass catalog = demo.getObjectClasses().get(goods).iterator().next();
		// Two catalogs of the same shape must share one EClass, not get one each.
		assertEquals(Map.of(goods, Set.of(catalog), clients, Set.of(catalog)), demo.getObjectClasses());
		assertEquals("demo", catalog.getEPackage().getName());
		// The features follow the handlers, in order.
		assertEquals(List.of("OnWrite", "OnDelete"),
			catalog.getEStructuralFeatures().stream().map(feature -> feature.getName()).toList());
	}

	@Test
	@SuppressWarnings({ "unchecked", "rawtypes" })
	void componentsSerializersRestoreWhatTheyStored()
	{
		TestPlugin.Generator component = DaggerTestPlugin_Generator.create();
		MetadataOwner owner = new MetadataOwner.ModuleOwner(QName.create(Namespace.create("Sales"), "Orders"));
		// Each serializer whose type accepts a ModuleOwner must give back an equal owner after a
		// round trip, with null passed as the second argument both ways.
		for (Serializer serializer : component.serializers())
		{
			if (serializer.getType().isInstance(owner))
			{
				assertEquals(owner, serializer.deserialize(serializer.serialize(owner, null), null));
			}
		}
		assertTrue(component.serializerBindings().iterator().next().getMetadataTypes().contains(EModelPackage.class));
	}

	@Test
	void delegatingWrapperPassesCallsOn()
	{
		List<String> calls = new ArrayList<>();
		TestPlugin.production = (element, services) -> calls.add("produced");
		TestPlugin plugin = new TestPlugin();
		// The anonymous subclass overrides only getTitle, so element types and generation must
		// still pass through to the plugin.
		DelegatingMetadataProducer<NativeModelObject, DesignElementModel, EObject> wrapper =
			new DelegatingMetadataProducer<>(plugin)
			{
				@Override
				public String getTitle()
				{
					return "Wrapper";
				}
			};
		assertEquals(plugin.getElementTypes(), wrapper.getElementTypes());
		// The plugin's production hook must run exactly once through the wrapper.
		wrapper.generate(TestPlugin.ROOT, null, List.of(), null);
		assertEquals(List.of("produced"), calls);
	}

	@Test
	void pathReadByAnotherIsProducedFirstAndAReadingLoopIsRefused()
	{
		List<Object> read = new ArrayList<>();
		// Starting with only Customers as a reader, Customers reads Orders' path, so Orders has to
		// be produced first for the read to see its value.
		Set<String> readers = new HashSet<>(Set.of("Customers"));
		TestPlugin.production = (element, services) -> {
			String name = element.getQNames().toQName().getName();
			String other = name.equals("Orders") ? "Customers" : "Orders";
			if (readers.contains(name))
			{
				read.add(services.getRtWriter().getRtMetadata(TestPlugin.ROOT.createChildPath("Sales::" + other),
					ISubsystemInfo.class));
			}
			services.getConsumer().consume(TestPlugin.ROOT.createChildPath("Sales::" + name),
				ISubsystemInfo.create(Namespace.create(name), Set.of()));
		};
		String[] project = { "Sales/Subsystem.yaml", "", "Sales/Customers.yaml", "type: Catalog\n", ORDERS,
			"type: Catalog\n" };
		new ProjectRun(project).generate();
		// The value read is the subsystem info Orders wrote, proving Orders ran first.
		assertEquals(List.of(ISubsystemInfo.create(Namespace.create("Orders"), Set.of())), read);

		// Now each element reads the other, so neither can go first and generation must throw.
		readers.add("Orders");
		RtMetadataDependencyLoopException loop = assertThrows(RtMetadataDependencyLoopException.class,
			() -> new ProjectRun(project).generate());
		// The chain starts and ends at Customers and passes through Orders once.
		assertEquals(List.of("TestCatalog/Sales::Customers", "TestCatalog/Sales::Orders", "TestCatalog/Sales::Customers"),
			loop.getLoopChain().map(RtMetadataPath::serializeToString).collect(java8.util.stream.Collectors.toList()));
	}
}
