/*
 * Resolves type names to G5TypeSpec values for design-time use. It looks first in a local
 * TypeSpecCache of specs registered by the generator, then in the TypeProviders. Provider results
 * are dropped when their default name is reserved or already cached, so registered types hide
 * provided ones. Registration and name reservation change state that every later lookup reads.
 * When the usage supplier returns a value, each resolveType call also records the path of the
 * referenced type into it.
 */
package com.e1c.g5rt.appengine.core.mdd.generator.internal;

import com.e1c.annotations.Nullable;
import com.e1c.g5rt.appengine.core.designtime.DesigntimeProvider;
import com.e1c.g5rt.appengine.core.designtime.TypeResolution;
import com.e1c.g5rt.appengine.core.designtime.TypeSpecCache;
import com.e1c.g5rt.appengine.core.designtime.model.DesignElementModel;
import com.e1c.g5rt.appengine.core.designtime.model.utils.DesigntimeModelUtils;
import com.e1c.g5rt.appengine.core.mdd.common.environments.AnyEnvironment;
import com.e1c.g5rt.appengine.core.mdd.common.environments.DefaultEnvironmentType;
import com.e1c.g5rt.appengine.core.mdd.common.environments.EnvironmentClasses;
import com.e1c.g5rt.appengine.core.mdd.common.types.ITypeReference;
import com.e1c.g5rt.appengine.core.mdd.common.types.ModelTypeSpec;
import com.e1c.g5rt.appengine.core.mdd.common.types.TypeClass;
import com.e1c.g5rt.appengine.core.mdd.common.types.providers.TypeProvider;
import com.e1c.g5rt.appengine.core.mdd.common.types.providers.TypeProviders;
import com.e1c.g5rt.appengine.core.mdd.generator.MetadataOwner;
import com.e1c.g5rt.appengine.core.mdd.generator.spi.TypeRegistry;
import com.e1c.g5rt.appengine.core.rtmetadata.api.IEnvironmentType;
import com.e1c.g5rt.types.G5TypeSpec;
import com.e1c.g5rt.types.IG5Type;
import com.e1c.g5rt.types.serv.ITypeSpecByNameProvider;
import com.e1c.g5rt.types.utils.INamespaceContext;
import com.e1c.g5rt.types.utils.INamespaceRegistry;
import com.e1c.g5rt.types.utils.Name;
import com.e1c.g5rt.types.utils.NameLookup;
import com.e1c.g5rt.types.utils.Namespace;
import com.e1c.g5rt.types.utils.NamespaceContextWithImports;
import com.e1c.g5rt.types.utils.NamespaceUtils;
import com.e1c.g5rt.types.utils.QName;
import com.e1c.g5rt.types.utils.TypePresentationUtils;
import com.e1c.g5rt.utils.common.LangAlias;
import com.e1c.g5rt.utils.common.collections.G5Lists;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.Sets;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import java8.util.function.Supplier;
import java8.util.stream.Collectors;
import java8.util.stream.StreamSupport;

/**
 * Resolves type names against the cache of registered type specs and the type providers.
 */
final class TypeResolver implements DesigntimeProvider {

    private final TypeProviders typeProviders;
    /**
     * Holds the specs registered through registerTypes and registerType. Its entries win over
     * provider results, and isUnreserved treats any name found here as taken.
     */
    private final TypeSpecCache typeCache = new TypeSpecCache(200);

    /**
     * Gives the environment class for cached specs that are not ModelTypeSpec. findTypeSpecsForEnv
     * reads it for those specs and reads the spec's own environment kind for the others.
     */
    private final Map<G5TypeSpec, Class<? extends IEnvironmentType>> specEnvironments = new HashMap<>();

    /** Reserved type names */
    private final Set<QName> reservedNames = new HashSet<>(100);

    /**
     * Per-owner registries filled by registerTypes. getTypesFor falls back to the provider catalog
     * for owners that are not listed here.
     */
    private final Map<MetadataOwner.ConfigObjectOwner, TypeRegistry> generatedTypes = new HashMap<>();

    /**
     * May return null, which means type usage is not being collected. It is queried again on each
     * resolveType call.
     */
    private final Supplier<RtMetadataGeneratorForProjectElements.TypeUsage> usageSupplier;
    private final Map<Namespace, INamespaceContext> namespaceContexts;
    private final INamespaceRegistry namespaceRegistry;
    private final DefaultEnvironmentType defaultEnvironment;
    private final LangAlias langAlias;

    TypeResolver(TypeProviders typeProviders,
            final Supplier<RtMetadataGeneratorForProjectElements.TypeUsage> usageSupplier,
            INamespaceRegistry namespaceRegistry,
            Map<Namespace, INamespaceContext> namespaceContexts,
            DefaultEnvironmentType defaultEnvironment,
            LangAlias langAlias) {
        this.typeProviders = typeProviders;
        this.usageSupplier = usageSupplier;
        this.namespaceContexts = namespaceContexts;
        this.namespaceRegistry = namespaceRegistry;
        this.defaultEnvironment = defaultEnvironment;
        this.langAlias = langAlias;
    }

    /**
     * Resolve type by {@code name} in the given {@code namespaceContext} and record the path of
     * the referenced type, if type usage is being collected.
     *
     * @param name the name by which a type should be resolved
     * @param namespaceContext the look up context
     * @return resolved reference
     */
    @Override
    public TypeResolution resolveType(Name name,
            INamespaceContext namespaceContext) {
        // Resolution happens before usage is recorded, so the path is recorded even when no type
        // was found.
        final TypeResolution result = resolveNameOrQName(name, namespaceContext);
        if (usageSupplier.get() != null) {
            // record the path of the referenced type
            if (name instanceof QName && !NamespaceUtils.isNestedInStd((QName) name)) {
                usageSupplier.get().qualifiedTypePaths.add(
                        ITypeReference.getPath((QName) name));
            } else {
                usageSupplier.get().rootTypePaths.add(ITypeReference
                        .getPathForTypeNameRoot(name.getName()));
            }
        }
        return result;
    }

    private TypeResolution resolveNameOrQName(Name name,
            INamespaceContext namespaceContext) {
        if (name instanceof QName) {
            return resolveQName((QName) name, namespaceContext);
        }
        return resolveName(name, namespaceContext);
    }

    @Override
    public INamespaceRegistry getNamespaceRegistry() {
        return this.namespaceRegistry;
    }

    @Override
    public INamespaceContext getNamespaceContext(Namespace thisNamespace, DesignElementModel designElement) {
        // Global contexts are keyed by subsystem namespace, so every namespace inside one
        // subsystem shares a context. An unknown subsystem throws IllegalArgumentException. A null
        // design element yields the global context with no imports added.
        Namespace subsystem = Namespace.getSubsystemNamespace(thisNamespace);
        INamespaceContext globalNamespaceContext = namespaceContexts.get(subsystem);

        if (globalNamespaceContext == null)
            throw new IllegalArgumentException();

        if (designElement == null)
            return globalNamespaceContext;

        return NamespaceContextWithImports.of(globalNamespaceContext,
                DesigntimeModelUtils.resolveImports(namespaceRegistry, designElement.getImports()));
    }

    /**
     * Resolve a qualified name: first from the cache, then from the type providers.
     */
    private TypeResolution resolveQName(QName qName,
            INamespaceContext namespaceContext) {
        // A cached type is returned only if its English namespace is in use by the context and the
        // type is visible there. Otherwise the lookup falls through to the reserved check and the
        // providers.
        G5TypeSpec type = typeCache.find(qName);
        if (type != null && namespaceContext.isNamespaceUsing(type.getQNames().enNamespace()))
            if (namespaceContext.isVisible(type))
                return new TypeResolution(type);

        // The cache is checked first, so registered types still resolve under reserved names. Only
        // provider lookups are blocked by reservation.
        if (reservedNames.contains(qName)) {
            return new TypeResolution();
        }

        List<G5TypeSpec> types = typeProviders
                .lookup(qName, TypeProvider.forContext(namespaceContext));

        if (types.isEmpty()) {
            return new TypeResolution();
        }
        // When providers return several specs for a qualified name, the first one is taken without
        // reporting ambiguity, unlike resolveName.
        return new TypeResolution(types.get(0));
    }

    /**
     * Find type specs, visible in presence of {@code namespaceContext}. No assumption for the type
     * is made.
     */
    private List<G5TypeSpec> findTypeSpecs(Name name, INamespaceContext namespaceContext) {
        // 1. From internal cache.
        // 2. From providers.
        return NameLookup.<G5TypeSpec>filter(
                Sets.union(typeCache.findAll(name),
                        StreamSupport.stream(typeProviders.lookup(name,
                                TypeProvider.forContext(namespaceContext)))
                                .filter(this::isUnreserved).collect(Collectors.toSet())),
                name.getNsAvailability(), namespaceContext);
    }

    private TypeResolution resolveName(Name name,
            INamespaceContext namespaceContext) {
        // findTypeSpecs merges cached specs with provider specs that are not reserved or cached,
        // then filters them by the name's namespace availability and the context.
        List<G5TypeSpec> types = findTypeSpecs(name, namespaceContext);

        if (types.isEmpty()) {
            return new TypeResolution();
        }

        // ambiguous name: report the namespaces of all candidates
        if (types.size() > 1) {
            // For an ambiguous name the resolution carries namespace strings instead of a type.
            // For example, two candidates in namespaces A and B give the list ["A", "B"], in the
            // order findTypeSpecs returned them.
            ImmutableList.Builder<String> builder =
                    ImmutableList.builderWithExpectedSize(types.size());
            builder.addAll(StreamSupport.stream(types)
                    .map(type -> type.getQNames().enNamespace().asString())
                    .collect(Collectors.toList()));
            return new TypeResolution(builder.build());
        }
        return new TypeResolution(types.get(0));
    }

    /** Register {@code types} in the cache and remember them for {@code owner}, if given. */
    void registerTypes(Collection<? extends ModelTypeSpec> types,
            @Nullable MetadataOwner.ConfigObjectOwner owner) {
        // 1. Put types in cache.
        for (ModelTypeSpec type : types)
            typeCache.add(type.getSpec());

        // 2. Remember the types for owner.
        if (owner != null)
            generatedTypes.put(owner, new TypeRegistry(types));
    }

    /**
     * Register the type {@code TypeSpec}, together with its environment.
     */
    void registerType(G5TypeSpec spec, Class<? extends IEnvironmentType> environment) {
        // The environment is stored alongside the spec because findTypeSpecsForEnv filters
        // non-model specs by the class stored here.
        typeCache.add(spec);
        specEnvironments.put(spec, environment);
    }

    @Override
    public <T extends ModelTypeSpec> Set<T> getTypesOfClass(
            TypeClass<T> klass) {
        // 1. query type cache
        Set<T> processedTypes = new HashSet<>();
        // Only ModelTypeSpec entries whose TypeClass equals klass are taken from the cache. Other
        // cached specs are not found by this method.
        for (G5TypeSpec type : typeCache.getAll()) {
            if (type instanceof ModelTypeSpec) {
                ModelTypeSpec processedSpec =
                        (ModelTypeSpec) type;
                if (processedSpec.getTypeClass().equals(klass)) {
                    @SuppressWarnings("unchecked")
                    T p = (T) processedSpec;
                    processedTypes.add(p);
                }
            }
        }

        // 2. query type providers
        return Sets.union(processedTypes,
                StreamSupport.stream(typeProviders.getTypeCatalog().findByClass(klass))
                        .filter(t -> isUnreserved(t.getSpec())).collect(Collectors.toSet()));
    }

    @Override
    public String presentType(IG5Type type) {
        // Names inside the presentation are resolved through findTypeSpecsForEnv with
        // TypeProvider.unrestricted() instead of a caller-given environment.
        ITypeSpecByNameProvider provider = name -> findTypeSpecsForEnv(name,
                TypeProvider.unrestricted());
        return TypePresentationUtils.typePres(type, langAlias, provider);
    }

    @Override
    public String presentTypes(Collection<? extends IG5Type> types) {
        ITypeSpecByNameProvider provider = name -> findTypeSpecsForEnv(name,
                TypeProvider.unrestricted());
        return TypePresentationUtils.typePres(types, langAlias, provider);
    }

    @Override
    public List<G5TypeSpec> findTypeSpecsForEnv(Name name, TypeProvider environment) {
        // A null env means no environment filtering, so every cached spec with this name is kept.
        IEnvironmentType env = getEnvironment(environment);

        List<G5TypeSpec> processedSpecs = new ArrayList<>();
        for (G5TypeSpec spec : typeCache.findAll(name)) {
            Class<? extends IEnvironmentType> specEnv;
            if (spec instanceof ModelTypeSpec) {
                ModelTypeSpec processedSpec =
                        (ModelTypeSpec) spec;
                specEnv = EnvironmentClasses.toEnvironmentClass(
                        processedSpec.getEnvironmentKind());
            } else {
                specEnv = specEnvironments.get(spec);
            }
            // A spec is kept when the requested environment is an instance of the spec's
            // environment class, or when the spec declares AnyEnvironment, which matches every
            // environment.
            if (env == null || specEnv.isInstance(env)
                    || specEnv == AnyEnvironment.class)
                processedSpecs.add(spec);
        }
        List<G5TypeSpec> cachedSpecs =
                NameLookup.<G5TypeSpec>filter(processedSpecs, name.getNsAvailability(),
                        environment.getNamespaceContext());
        // Cached specs come first. Provider specs are appended only if they are unreserved and not
        // already in the cached list, so a registered spec hides a provided one with the same
        // default name.
        return G5Lists.concat(cachedSpecs,
                StreamSupport.stream(typeProviders.lookup(name, environment))
                        .filter(spec -> isUnreserved(spec) && !cachedSpecs.contains(spec))
                        .collect(Collectors.toList()));
    }

    @Nullable
    private IEnvironmentType getEnvironment(TypeProvider environment) {
        // An unrestricted provider yields null, so no filtering happens. A restricted provider
        // without an environment falls back to the default environment.
        if (!environment.isEnvironmentRestricted())
            return null;
        IEnvironmentType environmentType = environment.getEnvironment();
        if (environmentType != null)
            return environmentType;
        return defaultEnvironment;
    }

    private boolean isUnreserved(G5TypeSpec spec) {
        // Both checks use the default-language qualified name, so a spec is hidden if that name is
        // reserved or already registered in the cache.
        return !reservedNames.contains(spec.getQNames().inDefault())
                && typeCache.find(spec.getQNames().inDefault()) == null;
    }

    /**
     * Reservations are never removed. They block only provider results, not types already
     * registered in the cache.
     */
    void reserveNames(Iterable<QName> names) {
        for (QName name : names)
            reservedNames.add(name);
    }

    TypeRegistry getTypesFor(MetadataOwner.ConfigObjectOwner owner) {
        TypeRegistry registry = generatedTypes.get(owner);
        // The fallback builds a new registry from the provider catalog on every call and does not
        // store it in generatedTypes.
        if (registry == null) {
            // types not registered here: take them from the type providers
            Set<? extends ModelTypeSpec> types = typeProviders.getTypeCatalog().findByOwner(owner.getQName());
            return new TypeRegistry(types);
        }
        return registry;
    }
}
