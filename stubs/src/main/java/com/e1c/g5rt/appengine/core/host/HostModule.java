// Plain stand-in for the host design-time server's bindings: what the generator's graph needs from its host.
package com.e1c.g5rt.appengine.core.host;

import com.e1c.g5.datalayer.mapping.typemapping.ITypesMapping;
import com.e1c.g5.datalayer.typemirrors.g5.IStructuralTypeMirrorBlueprintProvider;
import com.e1c.g5.datalayer.typemirrors.spi.IStructuralValueFactoryProvider;
import com.e1c.g5rt.appengine.core.bsl.compiletime.api.CompileEnvironmentFactory;
import com.e1c.g5rt.appengine.core.bsl.compiletime.api.CompileTimeApi;
import com.e1c.g5rt.appengine.core.bsl.compiletime.api.CtEnvironmentProvider;
import com.e1c.g5rt.appengine.core.bsl.compiletime.api.EventHandlerResolver;
import com.e1c.g5rt.appengine.core.datalayer.common.DatalayerContext;
import com.e1c.g5rt.appengine.core.datalayer.common.DatalayerSettings;
import com.e1c.g5rt.appengine.core.datalayer.common.schema.struct.StructSchema;
import com.e1c.g5rt.appengine.core.datalayer.common.schema.view.ViewSchema;
import com.e1c.g5rt.appengine.core.datalayer.common.schema.view.ViewSchemaRegistry;
import com.e1c.g5rt.appengine.core.designtime.DesignTimeData;
import com.e1c.g5rt.appengine.core.designtime.DesigntimeContext;
import com.e1c.g5rt.appengine.core.designtime.DesigntimeContextProvider;
import com.e1c.g5rt.appengine.core.designtime.NamespaceRegistry;
import com.e1c.g5rt.appengine.core.designtime.model.ModelPackage;
import com.e1c.g5rt.appengine.core.designtime.xcoreyaml.model.XCoreYamlModel;
import com.e1c.g5rt.appengine.core.mdd.common.CommonServices;
import com.e1c.g5rt.appengine.core.mdd.common.types.providers.StdNamespaceProvider;
import com.e1c.g5rt.appengine.core.mdd.common.types.providers.TypeProvider;
import com.e1c.g5rt.appengine.core.mdd.generator.HandlerMethodResolver;
import com.e1c.g5rt.appengine.core.mdd.generator.MetadataOwner.ConfigObjectOwner;
import com.e1c.g5rt.appengine.core.mdd.generator.ModuleComponents;
import com.e1c.g5rt.appengine.core.mdd.generator.spi.ModuleGenerator;
import com.e1c.g5rt.appengine.core.prjresources.ProjectResources;
import com.e1c.g5rt.appengine.core.rtmetadata.api.IQueryLiteralUnresolvableMdReferenceDetector;
import com.e1c.g5rt.appengine.core.rtmetadata.api.IRtMetadataResolver;
import com.e1c.g5rt.types.G5TypeSpec;
import com.e1c.g5rt.types.IG5Type;
import com.e1c.g5rt.types.base.BooleanG5Type;
import com.e1c.g5rt.types.base.ClosedRangeG5Type;
import com.e1c.g5rt.types.base.DateG5Type;
import com.e1c.g5rt.types.base.DateTimeG5Type;
import com.e1c.g5rt.types.base.DurationG5Type;
import com.e1c.g5rt.types.base.InstantG5Type;
import com.e1c.g5rt.types.base.NumberG5Type;
import com.e1c.g5rt.types.base.StdBaseNs;
import com.e1c.g5rt.types.base.StringG5Type;
import com.e1c.g5rt.types.base.TimeG5Type;
import com.e1c.g5rt.types.base.TypeG5Type;
import com.e1c.g5rt.types.base.UndefinedG5Type;
import com.e1c.g5rt.types.base.UuidG5Type;
import com.e1c.g5rt.types.base.VoidG5Type;
import com.e1c.g5rt.types.collections.ArrayG5Type;
import com.e1c.g5rt.types.collections.ReadableArrayG5Type;
import com.e1c.g5rt.types.collections.ReadableMapG5Type;
import com.e1c.g5rt.types.collections.ReadableSetG5Type;
import com.e1c.g5rt.types.serv.ITypeSpecByNameProvider;

import dagger.Module;
import dagger.Provides;
import dagger.multibindings.Multibinds;

import java.util.Collections;
import java.util.List;
import java.util.Set;

/**
 * Binds what the generator's graph takes from its host: the standard types, the design-time context, the
 * settings, the compile-time API and the datalayer, which the stand-in host keeps plain.
 */
@Module
public abstract class HostModule
{
	/**
	 * The standard library's types, which every project sees.
	 */
	public static final List<G5TypeSpec> STANDARD_TYPES = List.of(StringG5Type.INSTANCE, NumberG5Type.INSTANCE,
		BooleanG5Type.INSTANCE, DateG5Type.INSTANCE, DateTimeG5Type.INSTANCE, TimeG5Type.INSTANCE,
		InstantG5Type.INSTANCE, DurationG5Type.INSTANCE, UuidG5Type.INSTANCE, TypeG5Type.INSTANCE,
		UndefinedG5Type.INSTANCE, VoidG5Type.INSTANCE, ArrayG5Type.INSTANCE, ReadableArrayG5Type.INSTANCE,
		ReadableSetG5Type.INSTANCE, ReadableMapG5Type.INSTANCE, ClosedRangeG5Type.INSTANCE);

	@Multibinds
	abstract Set<ModuleGenerator> declareModuleGenerators();

	@Multibinds
	abstract Set<ViewSchema> declareViewSchemas();

	@Provides
	public static StdNamespaceProvider provideStdNamespaces()
	{
		return new StdNamespaceProvider(List.of(StdBaseNs.STD.en()), STANDARD_TYPES, Collections.emptyList());
	}

	@Provides
	public static ITypeSpecByNameProvider provideTypeSpecs(StdNamespaceProvider types)
	{
		return name -> types.lookup(name, TypeProvider.unrestricted());
	}

	@Provides
	static NamespaceRegistry provideNamespaceRegistry()
	{
		return new NamespaceRegistry(Collections.emptyList(), Collections.emptyList());
	}

	@Provides
	static HostDesignTimeSpi provideDesignTimeSpi()
	{
		return HostDesignTimeSpi.INSTANCE;
	}

	@Provides
	static DesigntimeContextProvider provideDesigntimeContext(HostDesignTimeSpi spi)
	{
		return () -> new DesigntimeContext(List.of(ModelPackage.eINSTANCE, XCoreYamlModel.PACKAGE, spi.getPackage()));
	}

	@Provides
	static DesignTimeData provideDesignTimeData()
	{
		return new DesignTimeData(Collections.emptySet(), Collections.emptyMap());
	}

	@Provides
	static CommonServices provideCommonServices()
	{
		return new CommonServices()
		{
			@Override
			public boolean isUserMode()
			{
				return false;
			}

			@Override
			public boolean isCompilationDisabled()
			{
				return false;
			}

			@Override
			public boolean isProjectCheckDisabled()
			{
				return false;
			}
		};
	}

	@Provides
	static CtEnvironmentProvider provideCtEnvironments()
	{
		return CtEnvironmentProvider.PLAIN;
	}

	@Provides
	static CompileTimeApi provideCompileTimeApi()
	{
		return CompileTimeApi.PLAIN;
	}

	@Provides
	static CompileEnvironmentFactory provideCompileEnvironments()
	{
		return CompileEnvironmentFactory.withSimpleTypes(STANDARD_TYPES);
	}

	/**
	 * The module of an element of a class of the SPI package implements that class's events.
	 */
	@Provides
	static EventHandlerResolver provideEventHandlers(ITypeSpecByNameProvider typeSpecs, HostDesignTimeSpi spi)
	{
		HandlerMethodResolver methods = new HandlerMethodResolver(typeSpecs);
		return (owner, provider) -> {
			ModuleComponents element = provider.resolveOwner(new ConfigObjectOwner(owner.getQNames().en()));
			return element == null ? null : spi.handlers(element.getModule(), owner, methods);
		};
	}

	@Provides
	static IRtMetadataResolver provideMetadataResolver()
	{
		return new IRtMetadataResolver()
		{
		};
	}

	@Provides
	static ProjectResources provideProjectResources()
	{
		return new ProjectResources()
		{
		};
	}

	@Provides
	static DatalayerContext provideDatalayerContext()
	{
		return new DatalayerContext();
	}

	@Provides
	static DatalayerSettings provideDatalayerSettings()
	{
		return new DatalayerSettings(false);
	}

	@Provides
	static ITypesMapping provideTypesMapping()
	{
		return new ITypesMapping()
		{
		};
	}

	@Provides
	static StructSchema provideStructSchema()
	{
		return new StructSchema()
		{
		};
	}

	@Provides
	static ViewSchemaRegistry provideViewSchemas(Set<ViewSchema> schemas)
	{
		return new ViewSchemaRegistry(schemas);
	}

	@Provides
	static IStructuralValueFactoryProvider<IG5Type> provideValueFactories()
	{
		return new IStructuralValueFactoryProvider<IG5Type>()
		{
		};
	}

	@Provides
	static IStructuralTypeMirrorBlueprintProvider provideTypeMirrorBlueprints()
	{
		return new IStructuralTypeMirrorBlueprintProvider()
		{
		};
	}

	@Provides
	static IQueryLiteralUnresolvableMdReferenceDetector provideLiteralReferenceDetector()
	{
		return new IQueryLiteralUnresolvableMdReferenceDetector()
		{
		};
	}
}
