/*
 * Declares the full service set used while generating runtime metadata, on top of the common
 * services: registries, compilers, data-layer mappings, value creation, validation and type
 * presentation. Default methods adapt convenience calls onto the abstract ones. The value helpers
 * add an empty facet list, the cache helper supplies a HashMap factory, and the presentation
 * helpers build a name resolver over the design-time provider. MetadataConsumer lets generated
 * items be handed on either as a whole item or as a path and metadata pair.
 */
package com.e1c.g5rt.appengine.core.mdd.generator.services;

import com.e1c.annotations.Nullable;
import com.e1c.g5.datalayer.mapping.typemapping.ITypesMapping;
import com.e1c.g5.datalayer.typemirrors.g5.IStructuralTypeMirrorBlueprintProvider;
import com.e1c.g5.datalayer.typemirrors.spi.IStructuralValueFactoryProvider;
import com.e1c.g5rt.appengine.core.bsl.compiletime.api.BslCompilerApi;
import com.e1c.g5rt.appengine.core.bsl.compiletime.api.CompilerApi;
import com.e1c.g5rt.appengine.core.datalayer.common.DatalayerContext;
import com.e1c.g5rt.appengine.core.datalayer.common.DatalayerSettings;
import com.e1c.g5rt.appengine.core.designtime.DesigntimeContext;
import com.e1c.g5rt.appengine.core.designtime.DesigntimeProvider;
import com.e1c.g5rt.appengine.core.designtime.model.DesignElementModel;
import com.e1c.g5rt.appengine.core.designtime.source.project.ModuleInfo;
import com.e1c.g5rt.appengine.core.mdd.common.facets.IValueFacetRtMetadata;
import com.e1c.g5rt.appengine.core.mdd.common.types.TypeCategory;
import com.e1c.g5rt.appengine.core.mdd.common.types.providers.TypeProvider;
import com.e1c.g5rt.appengine.core.mdd.common.value.Value;
import com.e1c.g5rt.appengine.core.mdd.generator.AccessRestriction;
import com.e1c.g5rt.appengine.core.mdd.generator.HandlerAwareProvider;
import com.e1c.g5rt.appengine.core.mdd.generator.StructureLayoutExProvider;
import com.e1c.g5rt.appengine.core.mdd.generator.TypeScopeManager;
import com.e1c.g5rt.appengine.core.mdd.generator.spi.TypeRegistry;
import com.e1c.g5rt.appengine.core.mdd.generator.validation.ValueFacetApplier;
import com.e1c.g5rt.appengine.core.mdd.model.id.RtMetadataPath;
import com.e1c.g5rt.appengine.core.mdd.model.rtmetadata.IRtMetadata;
import com.e1c.g5rt.appengine.core.mdd.model.rtmetadata.RtMetadataItem;
import com.e1c.g5rt.appengine.core.prjresources.ProjectResources;
import com.e1c.g5rt.appengine.core.rtmetadata.api.IEnvironmentType;
import com.e1c.g5rt.appengine.core.rtmetadata.api.IQueryLiteralUnresolvableMdReferenceDetector;
import com.e1c.g5rt.types.G5TypeSpec;
import com.e1c.g5rt.types.IG5Type;
import com.e1c.g5rt.types.serv.ITypeSpecByNameProvider;
import com.e1c.g5rt.types.utils.Namespace;
import com.e1c.g5rt.types.utils.TypePresentationUtils;
import com.e1c.g5rt.xbsl.compiler.XbslCompiler;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import java8.util.function.Supplier;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;

public interface MddGeneratorServices extends CommonGeneratorServices {
	TypeRegistry getProducer();
	
	DesigntimeProvider getDesigntimeProvider();
	
	HandlerAwareProvider getRtWriter();
	
	ProjectResources getTypeGenerator();
	
	MetadataConsumer getConsumer();
	
	CompilerApi getCompilerApi();
	
	XbslCompiler compileModule(ModuleInfo info, IEnvironmentType environment);
	
	/**
	 * relativeTo is nullable, so callers may ask for a compiler API without a reference element.
	 */
	BslCompilerApi createCompilerApi(TypeCategory category, @Nullable DesignElementModel relativeTo);
	
	/**
	 * May return null, so callers must handle the case where there is no default compiler.
	 */
	@Nullable
	BslCompilerApi getDefaultCompiler();
	
	BslCompilerApi createCompilerApiFor(DesignElementModel element, TypeCategory category, String componentName,
			boolean forceCompile);
	
	BslCompilerApi createCompilerApiForNamespace(Namespace namespace, TypeCategory category,
			String componentName, boolean forceCompile);
	
	/**
	 * Routes to getOrCreate with HashMap::new as the factory, so any cache that this factory
	 * builds under a given class and key is a HashMap. The raw Class and wildcard map leave key
	 * and value types to the caller.
	 */
	default Map<?, ?> getOrCreateCache(Class type, String key) {
		return getOrCreate(type, key, HashMap::new);
	}
	
	<IT> IT getOrCreate(Class type, String key, Supplier<IT> valueFactory);
	
	ITypesMapping getTypesMapping();
	
	IStructuralTypeMirrorBlueprintProvider getTypeMirrorBlueprints();
	
	StructureLayoutExProvider getFacetMappings();
	
	IStructuralValueFactoryProvider<IG5Type> getValueFactories();
	
	DatalayerContext getDatalayerContext();
	
	DatalayerSettings getDatalayerSettings();
	
	boolean isDatalayerEnabled();
	
	/**
	 * Plain value creation with no facets. It forwards every argument to createValueWithFacets and
	 * adds Collections.emptyList() as the facet list.
	 */
	default Value createValue(Object value, EObject target, EStructuralFeature feature, Set<IG5Type> types,
			Namespace namespace, Collection<? extends IEnvironmentType> requires, AccessRestriction access) {
		return createValueWithFacets(value, target, feature, types, namespace, Collections.emptyList(), requires,
				access);
	}
	
	Value createValueWithFacets(Object value, EObject target, EStructuralFeature feature, Set<IG5Type> types,
			Namespace namespace, List<IValueFacetRtMetadata> facets, Collection<? extends IEnvironmentType> requires,
			AccessRestriction access);
	
	/**
	 * Nullable counterpart of createValue. It forwards to createValueWithFacetList, the variant
	 * declared to return null, again with an empty facet list.
	 */
	@Nullable
	default Value tryCreateValue(Object value, EObject target, EStructuralFeature feature, Set<IG5Type> types,
			Namespace namespace, Collection<? extends IEnvironmentType> requires, AccessRestriction access) {
		return createValueWithFacetList(value, target, feature, types, namespace, Collections.emptyList(), requires,
				access);
	}
	
	@Nullable
	Value createValueWithFacetList(Object value, EObject target, EStructuralFeature feature, Set<IG5Type> types,
			Namespace namespace, Collection<IValueFacetRtMetadata> facets, Collection<? extends IEnvironmentType> requires,
			AccessRestriction access);
	
	/**
	 * Declared nullable, so a reference value may be absent for the given types and feature.
	 */
	@Nullable
	Value createReferenceValue(Set<IG5Type> types, EObject target, EStructuralFeature feature, EStructuralFeature subFeature,
			Namespace from);
	
	@Nullable
	Value createDefaultValue(Set<IG5Type> types, Namespace namespace);
	
	/**
	 * Not marked nullable, unlike createDefaultValue just above.
	 */
	Value createEmptyValue(Set<IG5Type> types, Namespace namespace);
	
	ValueFacetApplier getValidator();
	
	DesigntimeContext getDesigntimeEnvironment();
	
	TypeScopeManager getMetadataSource();
	
	IQueryLiteralUnresolvableMdReferenceDetector getLiteralReferenceDetector();
	
	default String typePresentation(IG5Type type) {
		// A fresh resolver is built on each call. It looks up type specs through the design-time
		// provider against TypeProvider.getDefault(), and the result is rendered in getLanguage().
		ITypeSpecByNameProvider resolver = spec -> getDesigntimeProvider().findTypeSpecsForEnv(spec, TypeProvider.getDefault());
		return TypePresentationUtils.typePres(type, getLanguage(), resolver);
	}
	
	/**
	 * Uses the same resolver as typePresentation, applied to a whole collection of types in one
	 * presentation.
	 */
	default String collectionPresentation(Collection<IG5Type> types) {
		ITypeSpecByNameProvider resolver = spec -> getDesigntimeProvider().findTypeSpecsForEnv(spec, TypeProvider.getDefault());
		return TypePresentationUtils.typePres(types, getLanguage(), resolver);
	}
	
	default String specPresentation(G5TypeSpec spec) {
		// The lambda parameter is named specName because a lambda parameter may not reuse the name
		// of the enclosing spec argument.
		ITypeSpecByNameProvider resolver = specName -> getDesigntimeProvider().findTypeSpecsForEnv(specName,
				TypeProvider.getDefault());
		return TypePresentationUtils.typePres(spec, getLanguage(), resolver);
	}
	
	/**
	 * Receives generated metadata. Implementors supply only consume.
	 */
	interface MetadataConsumer {
		default void accept(RtMetadataItem<?> item) {
			// Splits the item into its path and metadata and hands both to consume, so accept and
			// consume reach the same sink.
			consume(item.getPath(), item.getMetadata());
		}
		
		void consume(RtMetadataPath path, IRtMetadata item);
	}
	
}
