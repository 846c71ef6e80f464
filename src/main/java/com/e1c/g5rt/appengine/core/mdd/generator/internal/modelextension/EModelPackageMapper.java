package com.e1c.g5rt.appengine.core.mdd.generator.internal.modelextension;

import com.e1c.g5rt.appengine.core.commons.di.DesignTimeQualifier;
import com.e1c.g5rt.appengine.core.designtime.DesigntimeContext;
import com.e1c.g5rt.appengine.core.designtime.DesigntimeContextProvider;
import com.e1c.g5rt.appengine.core.designtime.source.project.yaml.YamlAnnotationUtils;
import com.e1c.g5rt.appengine.core.designtime.spi.DesignTimeSpi;
import com.e1c.g5rt.appengine.core.designtime.xcoreyaml.model.XCoreYamlModel;
import com.e1c.g5rt.appengine.core.mdd.model.collections.CollectionConverters;
import com.e1c.g5rt.appengine.core.mdd.model.collections.MdList;
import com.e1c.g5rt.types.G5TypeNameParser;
import com.e1c.g5rt.types.utils.Name;
import com.e1c.g5rt.types.utils.NamespaceUtils;
import com.e1c.g5rt.types.utils.QName;
import com.e1c.g5rt.types.utils.QNames;
import com.e1c.g5rt.utils.common.LangAlias;
import com.e1c.g5rt.utils.common.collections.Pair;
import com.google.common.base.Preconditions;
import com.google.common.cache.CacheBuilder;
import com.google.common.cache.CacheLoader;
import com.google.common.cache.LoadingCache;
import com.google.common.collect.Iterables;
import com.google.common.collect.Sets;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringJoiner;

import javax.inject.Inject;

import org.eclipse.emf.ecore.EAnnotation;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EClassifier;
import org.eclipse.emf.ecore.EDataType;
import org.eclipse.emf.ecore.EGenericType;
import org.eclipse.emf.ecore.EModelElement;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.ecore.EcoreFactory;
import org.eclipse.emf.ecore.EcorePackage;
import org.jetbrains.annotations.NotNull;

/**
 * Converts between {@link EModelPackage} and design-time package entries.
 */
@DesignTimeQualifier
public final class EModelPackageMapper {

    /**
     * Computed with a null package, so the local "#" branch never applies. resolveExternalClass
     * compares references against it to return EcorePackage.Literals.EOBJECT.
     */
    private static final String eObjectKey;

    /**
     * The loader returns the key itself, so equal signature strings share the first cached
     * instance. It holds at most 5000 entries, and an evicted string is simply cached again.
     */
    private static final LoadingCache<String, String> signatureCache = CacheBuilder.newBuilder()
            .maximumSize(5000)
            .build(CacheLoader.from(key -> key));

    static {
        // Static initialisation runs in text order, so this executes before ecoreFactory is
        // assigned. classifierReference must therefore not use ecoreFactory.
        eObjectKey = classifierReference(EcorePackage.Literals.EOBJECT, null);
    }

    final static String localPrefix = "#";
    final static String externalPrefix = "@";

    private final DesigntimeContext designTime;

    /**
     * Weak keys are matched by identity and dropped once the entry is garbage collected.
     */
    private final LoadingCache<DesignTimeSpi.SpiEntry, EModelPackage> modelPackageCache = CacheBuilder.newBuilder()
            .weakKeys()
            .build(CacheLoader.from(key -> createModelPackage(key)));

    @Inject
    EModelPackageMapper(DesigntimeContextProvider designTimeProvider) {
        this.designTime = designTimeProvider.getContext();
    }

    public EModelPackageMapper(DesigntimeContext designTime) {
        this.designTime = designTime;
    }

    /**
     * Returns the internal representation of the given design-time entry. The
     * result is cached for immutable entries.
     */
    public EModelPackage getPackage(DesignTimeSpi.SpiEntry entry) {
		// Mutable entries can change, so they are converted again on every call.
		if (entry.isImmutable()) {
            return modelPackageCache.getUnchecked(entry);
        } else {
            return createModelPackage(entry);
        }
    }

    /**
     * Creates internal representation of the model package and returns it.
     */
    private EModelPackage createModelPackage(DesignTimeSpi.SpiEntry entry) {
        // A null entry name throws NullPointerException before any class is converted.
        EModelPackageBuilder builder = EModelPackageBuilder.create();

        // mandatory fields
        builder.setName(Preconditions.checkNotNull(entry.getName()));

        // optional fields
        EPackage ep = entry.getPackage();

		for (Map.Entry<QName, Set<EClass>> objectClass : entry.getObjectClasses().entrySet()) {
            List<EModelClass> modelClasses = new ArrayList<>(objectClass.getValue().size());
            for (EClass ec : objectClass.getValue())
                modelClasses.add(toModelClass(ec, ep));
            builder.addObjectClasses(objectClass.getKey(),
                                     CollectionConverters.toMdList(modelClasses));
        }

        return builder.build();
    }

    /**
     * Creates a design-time entry whose {@link EClass} objects are built from
     * the classes of the given {@link EModelPackage}. Superclasses are looked
     * up in the design-time packages.
     */
    public DesignTimeSpi.SpiEntry toDesignPackage(EModelPackage emp) {
        // One idMap serves the whole package, so a "#Name" field type and the class defined as
        // Name resolve to the same EClass instance.
        Map<String, EClass> idMap = new HashMap<>(emp.objectClasses().size());
        Map<QName, Set<EClass>> allClasses = new HashMap<>(emp.objectClasses().size());
        // a class that several elements list is filled once
        Map<String, EClass> filled = new HashMap<>();

        for (Pair<QName, MdList<EModelClass>> objectClass : emp.objectClasses()) {
            Set<EClass> classes = new HashSet<>(objectClass.getSecond().size());
            for (EModelClass emc : objectClass.getSecond()) {
                // A name listed under several keys yields one EClass, whose supertypes,
                // annotations and features are added only once.
                classes.add(filled.computeIfAbsent(emc.name(), name -> toEClass(emc, idMap)));
            }
            allClasses.put(objectClass.getFirst(), classes);
        }

        return new DesignTimeSpi.SpiEntry(emp.name(), allClasses);
    }

    /**
     * Creates internal representation of the model class and returns it.
     */
    private EModelClass toModelClass(EClass ec, EPackage ep) {
        EModelClassBuilder builder = EModelClassBuilder.create();

        // mandatory fields
        builder.setName(ec.getName());

        // optional fields
        for (EClass base : ec.getESuperTypes()) {
            // Only supertype names are kept. toEClass resolves them by name across the design-time
            // packages.
            builder.addBaseEClasses(base.getName());
        }
        for (EAnnotation ea : ec.getEAnnotations()) {
            builder.addAnnotations(ea.getSource(), CollectionConverters.toMdMap(ea.getDetails().map()));
        }
        for (EStructuralFeature ef : ec.getEStructuralFeatures()) {
            builder.addFields(toModelField(ef, ep));
        }

        return builder.build();
    }

    /**
     * Creates {@link EClass} from {@link EModelClass}. This method will try to
     * retrieve the superclasses of the given model class and use then in the
     * resulting class. In case one or more of the superclasses cannot be found
     * an exception will be thrown.
     */
    EClass toEClass(EModelClass emc, Map<String, EClass> idMap) {
        // May return an instance already created as a forward reference from a field type.
        EClass ec = getOrCreateEClass(emc.name(), idMap);

        // copy superclasses
        if (!emc.baseEClasses().isEmpty()) {
            Set<String> superNames = Sets.newHashSet(emc.baseEClasses());
            // The first classifier with a matching name wins, in getPackages order. A found name
            // is removed, so matches in later packages are ignored.
            for (EPackage p : designTime.getPackages()) {
                for (EClassifier c : p.getEClassifiers()) {
                    if (c instanceof EClass && superNames.contains(c.getName())) {
                        // find superclass
                        ec.getESuperTypes().add((EClass) c);
                        superNames.remove(c.getName());
                        if (superNames.isEmpty()) {
                            break;
                        }
                    }
                }
                if (superNames.isEmpty()) {
                    break;
                }
            }

            // ensure that all superclasses were found
            if (ec.getESuperTypes().size() != emc.baseEClasses().size()) {
                throw new IllegalStateException();
            }
        }

        // add annotations
        for (Map.Entry<String, ? extends Map<String, String>> ea : emc.annotations().entrySet()) {
            addAnnotation(ec, ea.getKey(), ea.getValue());
        }

        // add structural features
        for (EModelClass.EModelField f : emc.fields()) {
            ec.getEStructuralFeatures().add(toEStructuralFeature(f, idMap));
        }

        return ec;
    }

    /**
     * Converts the {@link EModelClass.EModelField} to {@link EStructuralFeature}.
     */
    private EStructuralFeature toEStructuralFeature(EModelClass.EModelField field, Map<String, EClass> idMap) {
        EStructuralFeature res;
        // A null type name is encoded as an EJavaObject attribute, and toModelField maps it back
        // to null.
        if (field.typeName() == null) {
            // uninitialized type
            res = ecoreFactory.createEAttribute();
            res.setEType(EcorePackage.Literals.EJAVA_OBJECT);
        } else {
            EGenericType type = toGenericType(G5TypeNameParser.parse(field.typeName()), idMap);
            // Data types become attributes. Any class becomes a containment reference that keeps
            // its generic type with its type arguments.
            if (type.getEClassifier() instanceof EDataType) {
                // attribute of a data type
                res = ecoreFactory.createEAttribute();
                res.setEType(type.getEClassifier());
            } else {
                // containment reference
                EReference ref = ecoreFactory.createEReference();
                res = ref;
                ref.setEType(type.getEClassifier());
                ref.setEGenericType(type);
                ref.setContainment(true);
            }
        }

        res.setName(field.name());
        for (Map.Entry<String, ? extends Map<String, String>> ea : field.annotations().entrySet()) {
            addAnnotation(res, ea.getKey(), ea.getValue());
        }

        return res;
    }

    /**
     * Converts the {@link G5TypeNameParser.G5TypeName} to {@link EGenericType}.
     */
    private EGenericType toGenericType(G5TypeNameParser.G5TypeName type, Map<String, EClass> idMap) {
        EGenericType result = wrapClassifier(resolveClassifier(type.name.toString(), idMap));
        if (type.args.isEmpty()) {
            return result;
        }

        for (List<G5TypeNameParser.G5TypeName> next : type.args) {
            // Each type argument must hold exactly one type name. Guava throws if it holds none or
            // several.
            EGenericType eg = toGenericType(Iterables.getOnlyElement(next), idMap);
            result.getETypeArguments().add(eg);
        }

        return result;
    }

    private static EGenericType wrapClassifier(EClassifier classifier) {
        EGenericType eg = ecoreFactory.createEGenericType();
        eg.setEClassifier(classifier);
        return eg;
    }

    /**
     * Resolves the {@link EClassifier} object.
     */
    private @NotNull EClassifier resolveClassifier(String ref, Map<String, EClass> idMap) {
        // A local name not seen yet gets an empty placeholder EClass, which is filled when its
        // class is converted.
        if (ref.startsWith(localPrefix)) {
            return getOrCreateEClass(ref.substring(localPrefix.length()), idMap);
        }
        if (ref.startsWith(externalPrefix)) {
            return resolveExternalClass(ref);
        }
        Name fullName = NamespaceUtils.parseFullName(ref);
		List<DesigntimeContext.Entry> entries = designTime.findEntries(fullName);
        if (!entries.isEmpty()) {
            // If several entries match, the first one is used.
            return entries.get(0).classifier;
        }

        // An unresolved reference fails with the reference as the message.
        throw new IllegalStateException(ref);
    }

    /**
     * Resolves the external {@link EClass}.
     */
    private EClass resolveExternalClass(String ref) {
        if (eObjectKey.equals(ref)) {
            return EcorePackage.Literals.EOBJECT;
        }

        // For "@pkg@Cls" the second '@' separates "pkg" from "Cls". Without a second '@', indexOf
        // returns -1 and substring throws.
        int separator = ref.indexOf('@', 1);
        String packageName = ref.substring(1, separator);
        String className = ref.substring(separator + 1);
        // search the XCore YAML package and the design-time packages
        for (EPackage p : Iterables.concat(Collections.singleton(XCoreYamlModel.PACKAGE), designTime.getPackages())) {
            if (!packageName.equals(p.getName())) {
                continue;
            }
            for (EClassifier c : p.getEClassifiers()) {
                if (c instanceof EClass && c.getName().equals(className)) {
                    return (EClass) c;
                }
            }
        }
        throw new IllegalStateException(ref);
    }

    /**
     * Creates the internal representation of the {@link EStructuralFeature}.
     */
    private EModelClass.EModelField toModelField(EStructuralFeature feature, EPackage ep) {
        EModelClassBuilder.EModelFieldBuilder builder = EModelClassBuilder.EModelFieldBuilder.create();

        // mandatory fields
        builder.setName(feature.getName());

        // optional fields
        if (feature.getEType().equals(EcorePackage.Literals.EJAVA_OBJECT)) {
            //uninitialized field
            builder.setTypeName(null);
        } else {
            builder.setTypeName(toTypeName(feature.getEGenericType(), ep));
        }

        // copy annotations
        for (EAnnotation ea : feature.getEAnnotations()) {
            builder.addAnnotations(ea.getSource(), CollectionConverters.toMdMap(ea.getDetails().map()));
        }

        return builder.build();
    }

    /**
     * Converts the generic type to one-line type name.
     */
    private String toTypeName(EGenericType type, EPackage ep) {
        // Nested arguments are joined by "," without spaces, for example "#Node<#Leaf,@p@C>".
        String result = toClassifierName(type.getEClassifier(), ep);
        if (!type.getETypeArguments().isEmpty()) {
            StringJoiner args = new StringJoiner(",");
            for (EGenericType eg : type.getETypeArguments()) {
                args.add(toTypeName(eg, ep));
            }
            result += "<" + args.toString() + ">";
        }

        // reuse the cached instance of an equal string
        return signatureCache.getUnchecked(result);
    }

    /**
     * Converts the classifier to it's signature.
     */
    private String toClassifierName(EClassifier eclassifier, EPackage ep) {
        if (eclassifier instanceof EDataType) {
            // Data types are written as their runtime type signature in the default language.
            return designTime.getType(eclassifier).getSignature(LangAlias.DEFAULT);
        } else {
            // Anything that is not a data type is cast to EClass, and any other classifier throws
            // ClassCastException.
            return classifierReference((EClass) eclassifier, ep);
        }
    }

    /**
     * Returns the unique identifier of the {@link EClass}.
     */
    private static String classifierReference(EClass clazz, EPackage ep) {
        // An identity check against the package being converted. A null package never matches a
        // contained class.
        if (clazz.eContainer() == ep) {
            // class defined in the same package, use local name as identifier
            return localPrefix + clazz.getName();
        } else {
            // class defined in another package, use external reference as identifier
            QNames name = YamlAnnotationUtils.getQNames(clazz);
            // YAML qualified names take precedence. The English full name is later resolved
            // through designTime.findEntries.
            if (name != null) {
                return name.getFullName(LangAlias.English);
            } else {
                EPackage ePackage = clazz.getEPackage();
                if (ePackage == null) {
                    // fall back to the container
                    ePackage = (EPackage) clazz.eContainer();
                }
                return externalPrefix + ePackage.getName() + externalPrefix + clazz.getName();
            }
        }
    }

    private final static EcoreFactory ecoreFactory = EcoreFactory.eINSTANCE;

    /**
     * Get {@link EClass} with the given name. In case the corresponding class
     * does not exist yet it will be created. The implementation will try to
     * lookup the existing instance in the given {@code idMap}. In case it is not
     * found a new instance is create and added to the map.
     */
    private static EClass getOrCreateEClass(String name, Map<String, EClass> idMap) {
        // Names are unique within one idMap. The first instance created for a name is reused from
        // then on.
        EClass result = idMap.get(name);
        if (result != null) {
            return result;
        }

        EClass newClass = ecoreFactory.createEClass();
        newClass.setName(name);
        idMap.put(name, newClass);
        return newClass;
    }

    /**
     * Every call adds a new annotation, even if one with the same source already exists.
     */
    private static EAnnotation addAnnotation(EModelElement element, String source, Map<String, String> details) {
        EAnnotation result = ecoreFactory.createEAnnotation();
        result.setSource(source);
        result.getDetails().putAll(details);
        element.getEAnnotations().add(result);
        return result;
    }
}
