/*
 * Plays a descriptor handler in generator tests: it claims Catalog elements and, for each one,
 * announces a path under TestCatalog through the services' path listener. When generation runs on
 * a path, it stores the merged external objects in a static field and runs the static production
 * callback. That callback starts as a no-op, and a test swaps it in to act with the generator's
 * services. Both fields are static, so their values carry from one test to the next unless reset.
 * Bindings adds the plug-in and a fixed metadata writer to Dagger's sets, and Generator assembles
 * them with the generator's modules.
 */
package com.e1c.g5rt.appengine.core.mdd.generator;

import com.e1c.g5rt.appengine.core.designtime.model.DesignElementModel;
import com.e1c.g5rt.appengine.core.designtime.model.NativeModelObject;
import com.e1c.g5rt.appengine.core.designtime.spi.PartialDescriptor;
import com.e1c.g5rt.appengine.core.designtime.spi.TypeInfoProvider;
import com.e1c.g5rt.appengine.core.host.HostModule;
import com.e1c.g5rt.appengine.core.mdd.common.types.ITypeGenInfo;
import com.e1c.g5rt.appengine.core.mdd.common.types.TypeDescriptor;
import com.e1c.g5rt.appengine.core.mdd.generator.component.GeneratorComponent;
import com.e1c.g5rt.appengine.core.mdd.generator.component.GeneratorBindingsModule;
import com.e1c.g5rt.appengine.core.mdd.generator.component.MdGeneratorModule;
import com.e1c.g5rt.appengine.core.mdd.generator.component.SerializerModule;
import com.e1c.g5rt.appengine.core.mdd.generator.services.ExtendedGeneratorServices;
import com.e1c.g5rt.appengine.core.mdd.generator.services.MddGeneratorServices;
import com.e1c.g5rt.appengine.core.mdd.generator.spi.DescriptorHandler;
import com.e1c.g5rt.appengine.core.mdd.generator.spi.MetadataWriterHolder;
import com.e1c.g5rt.appengine.core.mdd.model.id.RtMetadataPath;
import com.e1c.g5rt.appengine.core.rtmetadata.api.RtMetadataToWrite;
import com.e1c.g5rt.types.utils.QNames;
import com.e1c.g5rt.utils.common.Term;

import dagger.Binds;
import dagger.Component;
import dagger.Module;
import dagger.Provides;
import dagger.multibindings.IntoSet;

import java.util.Collection;
import java.util.List;
import java.util.Set;
import java.util.function.BiConsumer;

import javax.inject.Inject;

import org.eclipse.emf.ecore.EObject;

/**
 * An element plug-in as a host contributes one: it handles the sample's Catalog elements, declares one path each
 * and, on that path, does what the running test asks of it with the generator's services.
 */
final class TestPlugin implements DescriptorHandler<NativeModelObject, DesignElementModel, EObject>
{
	/**
	 * Parent of every path the plug-in announces; each element's path is the child of this root
	 * named by the element's full qualified name.
	 */
	static final RtMetadataPath ROOT = new RtMetadataPath("TestCatalog");

	/**
	 * One deletion entry for the child Written of ROOT; provideWriter hands back this same
	 * instance on each call.
	 */
	static final RtMetadataToWrite WRITERS_METADATA = new RtMetadataToWrite(List.of(
		RtMetadataToWrite.deletedData(ROOT.createChildPath("Written"))));

	/**
	 * What the plug-in does on its element's path.
	 */
	static BiConsumer<NativeModelObject, MddGeneratorServices> production = (element, services) -> {
	};

	/**
	 * The external objects the plug-in was last handed with its element.
	 */
	static List<DesignElementModel> merged = List.of();

	@Inject
	TestPlugin()
	{
	}

	@Override
	public String getTitle()
	{
		return "TestPlugin";
	}

	@Override
	public Set<Term> getElementTypes()
	{
		return Set.of(Term.term("Catalog", "Catalog"));
	}

	@Override
	public Collection<TypeDescriptor> getDependencies(PartialDescriptor<? extends EObject> descriptor)
	{
		// Yields one dependency, the element's own type, built from the descriptor's qualified
		// name and the en() text of its element type.
		return List.of(new TypeDescriptor(QNames.create(descriptor.getQName()), descriptor.getElementType().en()));
	}

	@Override
	public ITypeGenInfo getGenInfo(PartialDescriptor<? extends EObject> descriptor, TypeInfoProvider types)
	{
		return GeneratorUtils.createTypeGenInfo(descriptor);
	}

	@Override
	public void generate(NativeModelObject element, List<DesignElementModel> merged, ExtendedGeneratorServices services)
	{
		// Announces ROOT plus the element's full name as a path and does no other work here.
		services.getPathListener().visitPath(ROOT.createChildPath(element.getQNames().toQName().getFullName()));
	}

	@Override
	public void generate(RtMetadataPath path, NativeModelObject element, List<DesignElementModel> merged,
		MddGeneratorServices services)
	{
		// Stored before production runs, so both the callback and the test can read what was
		// handed in.
		TestPlugin.merged = merged;
		production.accept(element, services);
	}

	@Module
	interface Bindings
	{
		/**
		 * Adds this plug-in to the injected set of descriptor handlers.
		 */
		@Binds
		@IntoSet
		DescriptorHandler<?, ?, ?> bindPlugin(TestPlugin plugin);

		@Provides
		@IntoSet
		static MetadataWriterHolder provideWriter()
		{
			return () -> WRITERS_METADATA;
		}
	}

	@Component(modules = { MdGeneratorModule.class, GeneratorBindingsModule.class, SerializerModule.class,
		HostModule.class, Bindings.class })
	interface Generator extends GeneratorComponent
	{
	}
}
