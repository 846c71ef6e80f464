/*
 * Runs the generator from start to finish, the way a host does. A component built by Dagger
 * supplies the generator and the services. A first call generates the whole project from args[0],
 * and its result is applied to an in-memory store. An optional second call passes only the files
 * found under args[1], while the store still holds the first run's output. The loaded project is
 * then checked against the subsystems read back from the store, and the design-time service and
 * the component's producer sets are exercised. Every step prints what it got, and the store and
 * binaries objects are shared across all calls, so their order matters.
 */
package com.e1c.g5rt.appengine.core.example;

import com.e1c.g5.runtime.core.designtime.espi.RawProjectSettings;
import com.e1c.g5.runtime.core.designtime.espi.SourceFile;
import com.e1c.g5.runtime.core.designtime.espi.diagnostics.Diagnostic;
import com.e1c.g5rt.appengine.core.designtime.diagnostics.DiagnosticCollector;
import com.e1c.g5rt.appengine.core.designtime.model.ModuleDescriptor;
import com.e1c.g5rt.appengine.core.designtime.source.project.ProjectInfo;
import com.e1c.g5rt.appengine.core.designtime.source.project.ProjectLoader;
import com.e1c.g5rt.appengine.core.designtime.source.project.ProjectSources;
import com.e1c.g5rt.appengine.core.designtime.spi.DesignTimeService;
import com.e1c.g5rt.appengine.core.designtime.spi.PartialDescriptor;
import com.e1c.g5rt.appengine.core.designtime.spi.TypeInfoProvider;
import com.e1c.g5rt.appengine.core.host.BinaryStore;
import com.e1c.g5rt.appengine.core.host.HostDesignTimeSpi;
import com.e1c.g5rt.appengine.core.host.HostModule;
import com.e1c.g5rt.appengine.core.host.InMemoryMetadataStore;
import com.e1c.g5rt.appengine.core.mdd.common.subsystems.ISubsystemInfo;
import com.e1c.g5rt.appengine.core.mdd.common.types.TypeSystemFactory;
import com.e1c.g5rt.appengine.core.mdd.common.types.providers.StdNamespaceProvider;
import com.e1c.g5rt.appengine.core.mdd.common.types.providers.TypeMappingsProvider;
import com.e1c.g5rt.appengine.core.mdd.generator.MddGenerator;
import com.e1c.g5rt.appengine.core.mdd.generator.component.DaggerGeneratorComponent;
import com.e1c.g5rt.appengine.core.mdd.generator.component.GeneratorComponent;
import com.e1c.g5rt.appengine.core.mdd.model.rtmetadata.RtMetadataItem;
import com.e1c.g5rt.appengine.core.rtmetadata.api.RtMetadataToWrite;
import com.e1c.g5rt.types.utils.INamespaceContext;
import com.e1c.g5rt.types.utils.INamespaceRegistry;
import com.e1c.g5rt.types.utils.Namespace;
import com.e1c.g5rt.utils.common.LangAlias;

import java.nio.file.Path;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

/**
 * The host's part: builds the generator, generates the sample project into an in-memory store, regenerates it
 * after a change and runs the other services on its modules.
 * Arguments: the project folder, and optionally a folder holding changed copies of some of its files.
 */
public final class Main
{
	/**
	 * Passed unchanged to both generator runs, the project loader and the check, so all of them
	 * use one language.
	 */
	private static final LangAlias LANG = LangAlias.English;
	/**
	 * An anonymous subclass that overrides nothing, so the generator gets only what
	 * TypeMappingsProvider itself supplies.
	 */
	private static final TypeMappingsProvider TYPE_MAPPINGS = new TypeMappingsProvider()
	{
	};

	public static void main(String[] args)
	{
		// Dagger's generated implementation of GeneratorComponent. The generator, the packages
		// query, the design-time service and the producer sets printed at the end all come from
		// this one instance.
		GeneratorComponent component = DaggerGeneratorComponent.create();
		MddGenerator generator = component.generator();
		InMemoryMetadataStore store = new InMemoryMetadataStore();
		BinaryStore binaries = new BinaryStore("binaries");

		// args[0] is required; without it the array access throws before any output.
		ProjectSources sources = ProjectSources.fromDirectory(Path.of(args[0]));
		System.out.println("== First run: " + args[0]);
		// The first run gets every project file and an empty second list. print then applies the
		// result to the store, which the packages query and the second run read.
		print(generator.createGenerator(sources.getFiles(), List.of(), new RawProjectSettings(sources), store, binaries,
			TYPE_MAPPINGS, LANG), store);
		// A TreeSet, so each package prints once and in sorted order, whatever order the snapshot
		// gives.
		Set<String> packages = new TreeSet<>();
		component.packages().getSpiEntries(store.snapshot()).forEach(entry -> packages.add(entry.toString()));
		System.out.println("  model packages read back from the store: " + packages);

		if (args.length > 1)
		{
			// Only the files found under args[1]; the loop below folds them into sources, and the
			// same collection is then handed to the second run.
			Collection<SourceFile> changed = ProjectSources.fromDirectory(Path.of(args[1])).getFiles();
			for (SourceFile file : changed)
			{
				// with returns a ProjectSources that is reassigned here. After the loop, sources
				// holds the changed copies, which the settings below and the later ProjectLoader
				// see.
				sources = sources.with(file);
			}
			System.out.println("== Second run, changed: " + changed);
			// Only the changed files are passed, while the settings are built from the whole
			// updated project; the store still holds what the first run applied.
			print(generator.createGenerator(changed, List.of(), new RawProjectSettings(sources), store, binaries,
				TYPE_MAPPINGS, LANG), store);
		}

		// check the project's modules against the stored subsystems, as a host does for code being edited
		StdNamespaceProvider stdNamespaces = HostModule.provideStdNamespaces();
		// Loads from the updated sources, so when args[1] was given the check sees the changed
		// copies.
		ProjectInfo project = new ProjectLoader(HostModule.provideTypeSpecs(stdNamespaces), HostDesignTimeSpi.INSTANCE)
			.load(sources, true, Map.of(), LANG);
		Set<ISubsystemInfo> subsystems = new HashSet<>();
		// Reads the subsystems the runs stored under the subsystems root; if nothing was stored
		// there, this set and the contexts built from it stay empty.
		for (RtMetadataItem<ISubsystemInfo> item : store.getChildObjects(ISubsystemInfo.SUBSYSTEMS_METADATA_ROOT_PATH,
			ISubsystemInfo.class))
		{
			subsystems.add(item.getMetadata());
		}
		INamespaceRegistry registry = TypeSystemFactory.createRegistry(stdNamespaces, Set.of(), subsystems);
		Map<Namespace, INamespaceContext> contexts = new HashMap<>();
		// One namespace context per subsystem, keyed by its id; a later subsystem with an equal id
		// replaces the context of an earlier one.
		subsystems.forEach(s -> contexts.put(s.id(), TypeSystemFactory.createContext(registry, s)));
		DiagnosticCollector diagnostics = new DiagnosticCollector();
		// Diagnostics go into the collector rather than a result object, and nothing from this
		// call is applied to the store.
		generator.generate(project.getModules(), contexts, store, registry, TYPE_MAPPINGS, binaries, diagnostics, LANG);
		System.out.println("== generate over the modules: " + diagnostics.getErrors().size() + " errors, "
			+ diagnostics.getWarnings().size() + " warnings");
		printDiagnostics(diagnostics.getErrors(), diagnostics.getWarnings());
		// Read after generate and only printed, so the store keeps what the earlier runs applied.
		RtMetadataToWrite toWrite = generator.getMetadataToWrite();
		System.out.println("== getMetadataToWrite: " + toWrite.getData().size() + " records");
		printData(toWrite);

		DesignTimeService service = component.designTimeService();
		// Both design-time calls below receive these partials of the declared types together with
		// the subsystem descriptors from the project's structure.
		Set<PartialDescriptor<?>> partials = project.getDeclaredTypes().getPartials();
		Collection<ModuleDescriptor> modules = project.getStructure().getSubsystems();
		// produceGenInfo is given an anonymous TypeInfoProvider that overrides nothing.
		System.out.println("== DesignTimeService over " + modules.size() + " subsystems and " + partials.size()
			+ " element(s): produceTypes " + service.produceTypes(modules, partials).getTypes() + ", produceGenInfo "
			+ service.produceGenInfo(modules, partials, new TypeInfoProvider()
			{
			}).getGenInfos());

		// Each count is the size of a set the component assembled from its modules' bindings; zero
		// means nothing was bound into that set.
		System.out.println("== Reached the generator: " + component.descriptorHandlers().size()
			+ " descriptor handlers, " + component.modelGenerators().size() + " model generators, "
			+ component.valueProducers().size() + " value producers, " + component.implicitStrategies().size()
			+ " implicit strategies, " + component.facetProcessors().size() + " facet processors");
	}

	/**
	 * Prints first, then applies the result to the store so that later runs and reads see it. The
	 * result is applied even when it carries errors.
	 */
	private static void print(MddGenerator.GenerationResult result, InMemoryMetadataStore store)
	{
		printData(result.getMetadata());
		printDiagnostics(result.getErrors(), result.getWarnings());
		store.apply(result.getMetadata());
	}

	private static void printData(RtMetadataToWrite metadata)
	{
		for (RtMetadataToWrite.Data data : metadata.getData())
		{
			// A deleted record is listed by its path, just like a written one, only with a
			// different prefix.
			System.out.println((data.isDeleted() ? "  deleted " : "  written ") + data.getPath());
		}
	}

	private static void printDiagnostics(List<? extends Diagnostic> errors, List<? extends Diagnostic> warnings)
	{
		// Errors are printed before warnings, each through its toString.
		errors.forEach(e -> System.out.println("  " + e));
		warnings.forEach(w -> System.out.println("  " + w));
	}
}
