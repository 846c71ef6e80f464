/*
 * Checks the handler methods declared by design model roots against their compiled types for each
 * matching environment, and registers a handler-checker metadata path for each project element. In
 * interactive generation it only announces that path. In full generation, for paths under the
 * handler-checker root, it compiles the type of the element and of every merged root once per
 * environment, runs HandlerMethodResolver over it, records dependencies on module interface
 * metadata, and finally writes the handler-checker value at the element's path.
 */
package com.e1c.g5rt.appengine.core.mdd.generator.internal;

import com.e1c.g5rt.appengine.core.bsl.compiletime.api.CompileTimeApi;
import com.e1c.g5rt.appengine.core.bsl.compiletime.metadata.BslModuleIfaceMd;
import com.e1c.g5rt.appengine.core.commons.di.DesignTimeQualifier;
import com.e1c.g5rt.appengine.core.designtime.model.DesignElementModel;
import com.e1c.g5rt.appengine.core.designtime.model.DesignModelRoot;
import com.e1c.g5rt.appengine.core.designtime.model.NativeModelObject;
import com.e1c.g5rt.appengine.core.designtime.spi.PartialDescriptor;
import com.e1c.g5rt.appengine.core.mdd.common.CommonServices;
import com.e1c.g5rt.appengine.core.mdd.common.environments.Environments;
import com.e1c.g5rt.appengine.core.mdd.common.types.TypeCategory;
import com.e1c.g5rt.appengine.core.mdd.common.types.providers.TypeProvider;
import com.e1c.g5rt.appengine.core.mdd.generator.HandlerMethodResolver;
import com.e1c.g5rt.appengine.core.mdd.generator.services.ExtendedGeneratorServices;
import com.e1c.g5rt.appengine.core.mdd.generator.services.MddGeneratorServices;
import com.e1c.g5rt.appengine.core.mdd.generator.spi.DescriptorHandler;
import com.e1c.g5rt.appengine.core.mdd.generator.spi.DescriptorGenerator;
import com.e1c.g5rt.appengine.core.mdd.model.id.RtMetadataPath;
import com.e1c.g5rt.appengine.core.rtmetadata.api.IEnvironmentType;
import com.e1c.g5rt.types.G5TypeSpec;
import com.e1c.g5rt.types.utils.INamespaceContext;
import com.e1c.g5rt.types.utils.Name;
import com.e1c.g5rt.xbsl.compiler.CompilerSupport;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import org.eclipse.emf.ecore.EObject;

@DesignTimeQualifier
public final class HandlersCheckerMdProducer
    implements DescriptorHandler<NativeModelObject, DesignElementModel, EObject> {

    private final CompileTimeApi compileTimeApi;
    private final CommonServices environmentTypes;

    @Inject
    HandlersCheckerMdProducer(
        CompileTimeApi compileTimeApi,
        CommonServices environmentTypes) {
        this.compileTimeApi = compileTimeApi;
        this.environmentTypes = environmentTypes;
    }

    @Override
    public String getTitle() {
        return "HandlersCheckerMdProducer"; //$NON-NLS-1$
    }

    @Override
    public boolean supportsDescriptor(PartialDescriptor<?> descriptor) {
        // Never selected for partial descriptors; it is picked only through supports, which
        // accepts design model roots.
        return false;
    }

    @Override
    public boolean supports(DesignElementModel element) {
        return element instanceof DesignModelRoot;
    }

    @Override
    public void generate(NativeModelObject nativeModelObject, List<DesignElementModel> interactiveModel,
            ExtendedGeneratorServices generatorServices) {
        // Only the path is announced to the listener; this overload does no checking.
        generatorServices.getPathListener().visitPath(HandlersCheckerMd.pathForProjectElement(nativeModelObject));
    }

    @Override
    public void generate(RtMetadataPath path, NativeModelObject nativeModelObject,
            List<DesignElementModel> merged, MddGeneratorServices services) {
        // Work is done only for paths under HandlersCheckerMd.ROOT, and the cast below also
        // requires the native object to be a DesignModelRoot.
        if (!path.beginsWith(HandlersCheckerMd.ROOT)) {
            return;
        }
        produceHandlerCheckerMetadata((DesignModelRoot)nativeModelObject, services);
        // Merged elements that are design model roots are checked too, each with its own type and
        // namespace; other merged elements are skipped.
        for (DesignElementModel element : merged) {
            if (element instanceof DesignModelRoot) {
                produceHandlerCheckerMetadata((DesignModelRoot)element, services);
            }
        }
        // The value is written after all checks, at the element's own path, whatever the checks
        // reported.
        services.getConsumer().consume(HandlersCheckerMd.pathForProjectElement(nativeModelObject), HandlersCheckerMdBuilder.create());
    }

    private void produceHandlerCheckerMetadata(DesignModelRoot designModel, MddGeneratorServices services) {
        // The design model's type id is resolved through the producer and must name a
        // TypeCategory, whose spec and environment kind drive compilation.
        var typeCategory = (TypeCategory)services.getProducer().getByName(
                designModel.getTypeId());
        var namespace = designModel.getNamespaces().en();
        INamespaceContext namespaceContext = services.getDesigntimeProvider().getNamespaceContext(namespace, designModel);
        var modificationContext = new DescriptorGenerator.ContextWrapper(services, namespace);
        // Only environment types that match the category's environment kind are used. For example,
        // with three environment types of which one matches, the type is compiled and checked
        // once.
        for (IEnvironmentType environmentType : environmentTypes.getEnvironmentTypes()) {
            var environment = Environments.of(typeCategory.getEnvironmentKind());
            if (!environment.isInstance(environmentType)) {
                continue;
            }
            var environmentInfo = ModuleMetadataProducer.createCtEnv(environmentType, compileTimeApi, modificationContext);
            // The same meta-object cache map is passed for both meta-object arguments of
            // compileMetaObject.
            Map metaObjects = ModuleMetadataProducer.getMetaObjectCache(environmentType, modificationContext);
            var compiledType = CompilerSupport.compileMetaObject(typeCategory.getSpec(), Collections.emptyMap(), environmentInfo,
                type -> services.getFacetMappings().getLayout(type), metaObjects, metaObjects, false);
            // Handler resolution looks up type specs by name through the design-time provider with
            // the default type provider; findTypesFor supplies that lookup.
            var handlerResolver = new HandlerMethodResolver(name -> findTypesFor(name, services));
            handlerResolver.checkHandlers(designModel, typeCategory, modificationContext.getDiagnostics(), compiledType, namespaceContext,
                services.getLanguage());
            // Records a dependency on the module interface metadata for this category, environment
            // and namespace, so the written data is tied to it.
            services.getRtWriter().setRtMetadataDependency(
                BslModuleIfaceMd.getPath(typeCategory, environmentType, namespace).toPath());
        }
    }

    private List<G5TypeSpec> findTypesFor(Name name, MddGeneratorServices services) {
        return services.getDesigntimeProvider().findTypeSpecsForEnv(name, TypeProvider.getDefault());
    }
}
