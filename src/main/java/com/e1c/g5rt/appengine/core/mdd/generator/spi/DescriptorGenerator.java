/*
 * Specializes the descriptor handler contract for generators whose merged descriptors have the
 * same type as the native descriptor, and whose default entry points accept no merged descriptors
 * at all. Both list-taking generate methods reject a non-empty merge list and then pass the
 * original descriptor to a single-descriptor overload. The path-based route first wraps the given
 * services in a ContextWrapper bound to the descriptor's English namespace. ContextWrapper
 * forwards almost every service call to the wrapped services, supplies its stored namespace to
 * value-creation overloads that omit one, and returns a namespace-aware resolver as its designtime
 * provider.
 */
package com.e1c.g5rt.appengine.core.mdd.generator.spi;

import com.e1c.annotations.Nullable;
import com.e1c.g5.datalayer.mapping.typemapping.ITypesMapping;
import com.e1c.g5.datalayer.typemirrors.g5.IStructuralTypeMirrorBlueprintProvider;
import com.e1c.g5.datalayer.typemirrors.spi.IStructuralValueFactoryProvider;
import com.e1c.g5rt.appengine.core.bsl.compiletime.api.BslCompilerApi;
import com.e1c.g5rt.appengine.core.bsl.compiletime.api.CompilerApi;
import com.e1c.g5rt.appengine.core.bsl.compiletime.metadata.BslModuleIfaceMd;
import com.e1c.g5rt.appengine.core.datalayer.common.DatalayerContext;
import com.e1c.g5rt.appengine.core.datalayer.common.DatalayerSettings;
import com.e1c.g5rt.appengine.core.designtime.DesigntimeContext;
import com.e1c.g5rt.appengine.core.designtime.DesigntimeProvider;
import com.e1c.g5rt.appengine.core.designtime.diagnostics.DiagnosticReporter;
import com.e1c.g5rt.appengine.core.designtime.model.DesignElementModel;
import com.e1c.g5rt.appengine.core.designtime.model.NativeModelObject;
import com.e1c.g5rt.appengine.core.designtime.source.project.ModuleInfo;
import com.e1c.g5rt.appengine.core.mdd.common.CommonServices;
import com.e1c.g5rt.appengine.core.mdd.common.facets.IValueFacetRtMetadata;
import com.e1c.g5rt.appengine.core.mdd.common.types.TypeCategory;
import com.e1c.g5rt.appengine.core.mdd.common.types.providers.StdNamespaceProvider;
import com.e1c.g5rt.appengine.core.mdd.common.value.Value;
import com.e1c.g5rt.appengine.core.mdd.generator.AccessRestriction;
import com.e1c.g5rt.appengine.core.mdd.generator.HandlerAwareProvider;
import com.e1c.g5rt.appengine.core.mdd.generator.NamespaceAwareTypeResolver;
import com.e1c.g5rt.appengine.core.mdd.generator.StructureLayoutExProvider;
import com.e1c.g5rt.appengine.core.mdd.generator.TypeScopeManager;
import com.e1c.g5rt.appengine.core.mdd.generator.services.ExtendedGeneratorServices;
import com.e1c.g5rt.appengine.core.mdd.generator.services.MddGeneratorServices;
import com.e1c.g5rt.appengine.core.mdd.generator.validation.ValueFacetApplier;
import com.e1c.g5rt.appengine.core.mdd.model.id.RtMetadataPath;
import com.e1c.g5rt.appengine.core.prjresources.ProjectResources;
import com.e1c.g5rt.appengine.core.rtmetadata.api.IEnvironmentType;
import com.e1c.g5rt.appengine.core.rtmetadata.api.IQueryLiteralUnresolvableMdReferenceDetector;
import com.e1c.g5rt.types.IG5Type;
import com.e1c.g5rt.types.utils.Namespace;
import com.e1c.g5rt.utils.common.LangAlias;
import com.e1c.g5rt.xbsl.compiler.XbslCompiler;
import com.google.common.base.Preconditions;

import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import java8.util.function.Supplier;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;

/**
 * The handler's external descriptor parameter is bound to NativeDescr, so merged lists carry the
 * same type as the original.
 */
public interface DescriptorGenerator<NativeDescr extends NativeModelObject, PartialDescr extends EObject>
		extends DescriptorHandler<NativeDescr, NativeDescr, PartialDescr>
{

	/**
	 * Generates runtime code elements according to given descriptor.
	 * 
	 * @param descriptor Source model of the object.
	 * @param services Services for creating different MD elements.
	 */
	void generate(NativeDescr descriptor, ExtendedGeneratorServices services);

	/**
	 * Path-based single-descriptor route reached from the list-taking path overload; without an
	 * override it throws UnsupportedOperationException, so generators used on the path route must
	 * implement it.
	 */
	default void generate(RtMetadataPath path, NativeDescr descriptor, ContextWrapper context)
	{
		throw new UnsupportedOperationException();
	}

	@Override
	default void generate(NativeDescr original, List<NativeDescr> merged, ExtendedGeneratorServices services)
	{
		// A non-empty merged list makes Guava's checkArgument throw IllegalArgumentException
		// before any generation, so merged descriptors are not silently dropped.
		Preconditions.checkArgument(merged.isEmpty());
		// Hands only the original descriptor to the single-descriptor overload that
		// implementations must provide.
		generate(original, services);
	}

	@Override
	default void generate(RtMetadataPath path, NativeDescr original, List<NativeDescr> merged,
			MddGeneratorServices services)
	{
		// Same rule as the services overload: a non-empty merged list throws
		// IllegalArgumentException before the wrapper is built.
		Preconditions.checkArgument(merged.isEmpty());
		// The wrapper is bound to the English namespace of the original descriptor, and the
		// wrapper's overloads that take no namespace use this one.
		ContextWrapper context = new ContextWrapper(services, original.getNamespaces().en());
		// If the implementation does not override the three-argument path method, this call ends
		// in UnsupportedOperationException.
		generate(path, original, context);
	}
	
	/**
	 * Delegates to the given services, filling in the wrapped namespace where it is not passed.
	 */
	final class ContextWrapper implements MddGeneratorServices
	{
		/**
		 * Services that the MddGeneratorServices methods forward to; createCompilerApi adds a step
		 * before forwarding, and getDesigntimeProvider does not forward at all.
		 */
		private final MddGeneratorServices delegate;
		/**
		 * Namespace passed to the delegate by the overloads that omit a namespace parameter:
		 * generate, generateNullable, generateFromSet and the one-argument createEmptyValue.
		 */
		private final Namespace namespace;
		/**
		 * Resolver built once in the constructor from the delegate's designtime provider and this
		 * namespace; getDesigntimeProvider returns it as well.
		 */
		private final NamespaceAwareTypeResolver namespaceContext;
	
		public ContextWrapper(MddGeneratorServices delegate, Namespace namespace)
		{
			this.delegate = delegate;
			this.namespace = namespace;
			// The delegate's designtime provider is read at construction, so the delegate must be
			// able to supply it at that point; if the delegate is itself a ContextWrapper, its own
			// namespace-aware resolver is the provider that gets wrapped.
			this.namespaceContext = new NamespaceAwareTypeResolver(delegate.getDesigntimeProvider(), namespace);
		}
		public NamespaceAwareTypeResolver getNamespaceContext()
		{
			return namespaceContext;
		}
		@Override
		public TypeRegistry getProducer()
		{
			return delegate.getProducer();
		}
	
		@Override
		public StdNamespaceProvider getTypeProviders()
		{
			return delegate.getTypeProviders();
		}
	
		@Override
		public HandlerAwareProvider getRtWriter()
		{
			return delegate.getRtWriter();
		}
	
		@Override
		public ProjectResources getTypeGenerator()
		{
			return delegate.getTypeGenerator();
		}
	
		@Override
		public DiagnosticReporter getDiagnostics()
		{
			return delegate.getDiagnostics();
		}
	
		@Override
		public MddGeneratorServices.MetadataConsumer getConsumer()
		{
			return delegate.getConsumer();
		}
	
		@Override
		public BinaryObjectCreator getProducerBuilder()
		{
			return delegate.getProducerBuilder();
		}
	
		public Namespace getNamespace()
		{
			return namespace;
		}
	
		@Override
		public CompilerApi getCompilerApi()
		{
			return delegate.getCompilerApi();
		}
		
		@Override
		public XbslCompiler compileModule(ModuleInfo moduleInfo, IEnvironmentType environment)
		{
			return delegate.compileModule(moduleInfo, environment);
		}
	
		@Override
		public BslCompilerApi createCompilerApi(TypeCategory typeCategory, DesignElementModel elementModel)
		{
			// Before delegating, registers a hierarchy dependency on the root module interface
			// path for the given type category with the rt writer. Each compiler created through
			// the wrapper therefore leaves that dependency recorded, while calling the delegate
			// directly skips the registration.
			delegate.getRtWriter().setRtMetadataHierarchyDependency(BslModuleIfaceMd.getRootForTypePath(typeCategory).getPath());
			return delegate.createCompilerApi(typeCategory, elementModel);
		}
	
		@Override
		public BslCompilerApi getDefaultCompiler()
		{
			return delegate.getDefaultCompiler();
		}
	
		@Override
		public BslCompilerApi createCompilerApiFor(DesignElementModel elementModel, TypeCategory typeCategory,
				String componentName, boolean forceCompile)
		{
			return delegate.createCompilerApiFor(elementModel, typeCategory, componentName, forceCompile);
		}
	
		@Override
		public BslCompilerApi createCompilerApiForNamespace(Namespace namespace,	TypeCategory typeCategory, 
				String componentName, boolean forceCompile)
		{
			return delegate.createCompilerApiForNamespace(namespace, typeCategory, componentName, forceCompile);
		}
	
		@Override
		public LangAlias getLanguage() 
		{
			return delegate.getLanguage();
		}
		
		@Override
		public CommonServices getCommonServices() {
			return delegate.getCommonServices();
		}
		
		@Override
		public StructureLayoutExProvider getFacetMappings() {
			return delegate.getFacetMappings();
		}
	
		@Override
		public DesigntimeContext getDesigntimeContext()
		{
			return delegate.getDesigntimeContext();
		}
	
		@Override
		public <IT> IT getOrCreate(Class type, String key, Supplier<IT> valueFactory)
		{
			return delegate.getOrCreate(type, key, valueFactory);
		}
	
		@Override
		public ITypesMapping getTypesMapping()
		{
			return delegate.getTypesMapping();
		}
	
		@Override
		public IStructuralTypeMirrorBlueprintProvider getTypeMirrorBlueprints()
		{
			return delegate.getTypeMirrorBlueprints();
		}
	
		@Override
		public IStructuralValueFactoryProvider<IG5Type> getValueFactories()
		{
			return delegate.getValueFactories();
		}
	
		@Override
		public DatalayerContext getDatalayerContext()
		{
			return delegate.getDatalayerContext();
		}
	
		@Override
		public DatalayerSettings getDatalayerSettings()
		{
			return delegate.getDatalayerSettings();
		}
	
		@Override
		public boolean isDatalayerEnabled()
		{
			return delegate.isDatalayerEnabled();
		}
	
		public Value generate(Object value, EObject target, EStructuralFeature feature, Set<IG5Type> types, 
				Collection<? extends IEnvironmentType> environments,
				AccessRestriction access)
		{
			// For example, generate(v, t, f, types, envs, access) becomes createValueWithFacets(v,
			// t, f, types, namespace, [], envs, access) on this wrapper, which then forwards the
			// call to the delegate.
			return this.createValueWithFacets(value, target, feature, types, namespace, Collections.emptyList(), environments, access);
		}
	
		/**
		 * Same as the shortcut above, but with facets given by the caller; the stored namespace is
		 * still used.
		 */
		public Value generate(Object value, EObject target, EStructuralFeature feature, Set<IG5Type> types, 
				List<IValueFacetRtMetadata> facets,
				Collection<? extends IEnvironmentType> environments, 
				AccessRestriction access)
		{
			return this.createValueWithFacets(value, target, feature, types, namespace, facets,  environments, access);
		}
	
		/**
		 * Overrides that take a namespace pass the caller's namespace through unchanged; the
		 * stored namespace is used only by the shorter overloads.
		 */
		@Override
		public Value createValueWithFacets(
				Object value, EObject target, EStructuralFeature feature, Set<IG5Type> types, 
				Namespace namespace, 
				List<IValueFacetRtMetadata> facets, 
				Collection<? extends IEnvironmentType> requestedEnvironments, 
				AccessRestriction access)
		{
			return delegate.createValueWithFacets(value, target, feature, types, namespace, facets, requestedEnvironments, access);
		}
	
		/**
		 * Nullable counterpart that goes through createValueWithFacetList instead, with the stored
		 * namespace and an empty facet list; it may return null.
		 */
		public @Nullable Value generateNullable(
				Object value, EObject target, EStructuralFeature feature, Set<IG5Type> types, 
				Collection<? extends IEnvironmentType> requestedEnvironments, 
				AccessRestriction access)
		{
			return this.createValueWithFacetList(value, target, feature, types, namespace, Collections.emptyList(), requestedEnvironments, access);
		}
	
		public @Nullable Value generateNullable(
				Object value, EObject target, EStructuralFeature feature, Set<IG5Type> types, 
				List<IValueFacetRtMetadata> facets,
				Collection<? extends IEnvironmentType> requestedEnvironments, 
				AccessRestriction access)
		{
			return this.createValueWithFacetList(value, target, feature, types, namespace, facets,  requestedEnvironments, access);
		}
	
		/**
		 * Accepts facets as any Collection, whereas createValueWithFacets requires a List.
		 */
		@Override
		public @Nullable Value createValueWithFacetList(
				Object value, EObject target, EStructuralFeature feature, Set<IG5Type> types, 
				Namespace namespace, 
				Collection<IValueFacetRtMetadata> facets, 
				Collection<? extends IEnvironmentType> requestedEnvironments, 
				AccessRestriction access)
		{
			return delegate.createValueWithFacetList(value, target, feature, types, namespace, facets, requestedEnvironments, access);
		}
	
		/**
		 * Builds a reference value from the target's feature and sub-feature in the stored
		 * namespace; it may return null.
		 */
		public @Nullable Value generate(Set<IG5Type> types, EObject target, 
				EStructuralFeature feature, EStructuralFeature subFeature)
		{
			return this.createReferenceValue(types, target, feature, subFeature, namespace);
		}
	
		@Override
		public @Nullable Value createReferenceValue(Set<IG5Type> types, EObject target,
				EStructuralFeature feature, EStructuralFeature subFeature,
				Namespace namespace)
		{
			return delegate.createReferenceValue(types, target, feature, subFeature, namespace);
		}
	
		/**
		 * Default value for the given type set in the stored namespace; it may return null.
		 */
		public @Nullable Value generateFromSet(Set<IG5Type> set)
		{
			return this.createDefaultValue(set, namespace);
		}
	
		@Override
		public @Nullable Value createDefaultValue(Set<IG5Type> set, Namespace namespace)
		{
			return delegate.createDefaultValue(set, namespace);
		}
	
		/**
		 * Empty value for the type set in the stored namespace; unlike the default-value shortcut,
		 * it is declared non-null.
		 */
		public Value createEmptyValue(Set<IG5Type> set)
		{
			return this.createEmptyValue(set, namespace);
		}
	
		@Override
		public Value createEmptyValue(Set<IG5Type> set, Namespace namespace)
		{
			return delegate.createEmptyValue(set, namespace);
		}
	
		@Override
		public ValueFacetApplier getValidator()
		{
			return delegate.getValidator();
		}
	
		@Override
		public DesigntimeContext getDesigntimeEnvironment()
		{
			return delegate.getDesigntimeEnvironment();
		}
	
		@Override
		public TypeScopeManager getMetadataSource()
		{
			return delegate.getMetadataSource();
		}
	
		@Override
		public IQueryLiteralUnresolvableMdReferenceDetector getLiteralReferenceDetector()
		{
			return delegate.getLiteralReferenceDetector();
		}
	
		@Override
		public DesigntimeProvider getDesigntimeProvider()
		{
			// Does not forward: callers receive the resolver built with the stored namespace in
			// place of the delegate's own provider.
			return getNamespaceContext();
		}
	}
}
