/*
 * Publishes a structural type's metadata under three runtime paths: the plain layout, the extended
 * layout and a generated EMF model package describing its fields. It writes through two channels.
 * One is the path listener of ExtendedGeneratorServices, which can either just register (visit) a
 * path or consume content for it. The other is the MetadataConsumer of MddGeneratorServices. An
 * extended layout is always reduced to a plain layout before it is written under the plain path,
 * and the model package is built from the layout's fields. Each model package name is the fixed
 * prefix followed by the type's full English name, and parseStructuralTypeName reverses that
 * mapping.
 */
package com.e1c.g5rt.appengine.core.mdd.generator;

import com.e1c.g5rt.appengine.core.designtime.DesigntimeContext;
import com.e1c.g5rt.appengine.core.designtime.spi.DesignTimeSpi;
import com.e1c.g5rt.appengine.core.mdd.common.struct.md.ConstructorArgRtMetadataBuilder;
import com.e1c.g5rt.appengine.core.mdd.common.struct.md.ConstructorRtMetadataBuilder;
import com.e1c.g5rt.appengine.core.mdd.common.struct.md.FieldRtMetadataBuilder;
import com.e1c.g5rt.appengine.core.mdd.common.struct.md.IConstructorArgRtMetadata;
import com.e1c.g5rt.appengine.core.mdd.common.struct.md.IConstructorRtMetadata;
import com.e1c.g5rt.appengine.core.mdd.common.struct.md.IFieldRtMetadata;
import com.e1c.g5rt.appengine.core.mdd.common.struct.md.IStructureLayoutExRtMetadata;
import com.e1c.g5rt.appengine.core.mdd.common.struct.md.IStructureLayoutRtMetadata;
import com.e1c.g5rt.appengine.core.mdd.common.struct.md.StructureLayoutRtMetadataBuilder;
import com.e1c.g5rt.appengine.core.mdd.common.struct.storable.md.IStorableStructureFieldRtMetadata;
import com.e1c.g5rt.appengine.core.mdd.common.struct.storable.md.IStorableStructureLayoutExRtMetadata;
import com.e1c.g5rt.appengine.core.mdd.common.struct.storable.md.IStorableStructureLayoutRtMetadata;
import com.e1c.g5rt.appengine.core.mdd.common.struct.storable.md.StorableStructureFieldRtMetadataBuilder;
import com.e1c.g5rt.appengine.core.mdd.common.struct.storable.md.StorableStructureLayoutRtMetadataBuilder;
import com.e1c.g5rt.appengine.core.mdd.generator.internal.modelextension.EModelPackage;
import com.e1c.g5rt.appengine.core.mdd.generator.internal.modelextension.EModelPackageMapper;
import com.e1c.g5rt.appengine.core.mdd.generator.services.ExtendedGeneratorServices;
import com.e1c.g5rt.appengine.core.mdd.generator.services.ExtendedGeneratorServices.PathListener;
import com.e1c.g5rt.appengine.core.mdd.generator.services.MddGeneratorServices;
import com.e1c.g5rt.appengine.core.mdd.generator.services.MddGeneratorServices.MetadataConsumer;
import com.e1c.g5rt.appengine.core.mdd.model.collections.CollectionConverters;
import com.e1c.g5rt.appengine.core.mdd.model.id.RtMetadataPath;
import com.e1c.g5rt.types.IG5Type;
import com.e1c.g5rt.types.struct.IG5StructuralType;
import com.e1c.g5rt.types.utils.NamespaceUtils;
import com.e1c.g5rt.types.utils.QName;
import com.e1c.g5rt.types.utils.QNames;
import com.e1c.g5rt.utils.common.LangAlias;

import java.util.Collection;
import java.util.Collections;
import java.util.List;

import java8.util.Maps;
import java8.util.stream.Collectors;
import java8.util.stream.IntStreams;
import java8.util.stream.StreamSupport;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.ecore.EcoreFactory;
import org.eclipse.emf.ecore.EcorePackage;

/**
 * Utility class for structural type construction
 */
public final class StructuralTypeGenerator {

    /**
     * Shared by getStructuralTypeEPackageName and parseStructuralTypeName, so the names they build
     * and parse stay in sync only while both use this constant.
     */
    private static final String STRUCTURAL_TYPE_PREFIX = "StructuralType_";

    /**
     * Only the English QName is used; every path in this class is keyed by it.
     */
    public static void addStructurePaths(IG5StructuralType structure, PathListener pathListener) {
        addStructurePathsForName(structure.getSpec().getQNames().en(), pathListener);
    }

    public static void addStructurePathsByNames(QNames qNames, PathListener pathListener) {
        addStructurePathsForName(qNames.en(), pathListener);
    }

    public static void addStructurePathsForName(QName qName, PathListener pathListener) {
        addStructurePathsFiltered(qName, pathListener, true);
    }

    /**
     * Only registers the paths without supplying content. Passing false leaves out the model
     * package path, while both layout paths are always visited.
     */
    public static void addStructurePathsFiltered(QName qName, PathListener pathListener, boolean includeMdPath) {
        pathListener.visitPath(IStructureLayoutRtMetadata.path(qName));
        pathListener.visitPath(IStructureLayoutExRtMetadata.path(qName));
        if (includeMdPath) {
            pathListener.visitPath(getModelPathForName(qName));
        }
    }

    /**
     * Writes three entries in turn: a plain layout derived from the extended one, the extended
     * layout itself, and a model package built from the extended layout's fields.
     */
    public static void putStructureExLayout(QNames qNames, IStructureLayoutExRtMetadata structureEx, ExtendedGeneratorServices services) {
        services.getPathListener().consume(IStructureLayoutRtMetadata.path(qNames.en()), toPlainLayout(structureEx));
        services.getPathListener().consume(IStructureLayoutExRtMetadata.path(qNames.en()), structureEx);
        putStructureModelPackage(qNames, structureEx, services);
    }

    /**
     * Supplies content only for the plain layout. The extended path is only visited, and no model
     * package is produced here.
     */
    public static void putStructureLayout(QNames qNames, IStructureLayoutRtMetadata structure, ExtendedGeneratorServices services) {
        services.getPathListener().consume(IStructureLayoutRtMetadata.path(qNames.en()), structure);
        services.getPathListener().visitPath(IStructureLayoutExRtMetadata.path(qNames.en()));
    }

    private static void putStructureModelPackage(QNames qNames, IStructureLayoutRtMetadata structure, ExtendedGeneratorServices services) {
        var mdPackage = buildModelPackage(qNames, structure, services.getDesigntimeContext());
        services.getPathListener().consume(EModelPackage.getMetadataPath(mdPackage), mdPackage);
    }

    /**
     * Must test the same three paths the add methods register. The layout paths are derived from
     * the structure itself, and the model path from its English QName.
     */
    public static boolean isStructurePath(IG5StructuralType structure, RtMetadataPath path) {
        return path.equals(IStructureLayoutRtMetadata.path(structure))
                || path.equals(IStructureLayoutExRtMetadata.path(structure))
                || path.equals(getStructureModelPath(structure));
    }

    public static RtMetadataPath getStructureModelPath(IG5StructuralType structure) {
        return getModelPathForName(structure.getSpec().getQNames().en());
    }

    public static RtMetadataPath getModelPathForName(QName qName) {
        return EModelPackage.getMetadataPath(getStructuralTypeEPackageName(qName));
    }

    public static void storeStructureLayoutEx(IG5StructuralType structure, IStructureLayoutExRtMetadata metadata, MddGeneratorServices services) {
        storeStructureLayoutExByNames(structure.getSpec().getQNames(), metadata, services);
    }

    /**
     * The extended layout is stored first. The plain copy and the model package are then derived
     * from it, so both follow the extended fields.
     */
    public static void storeStructureLayoutExByNames(QNames qNames, IStructureLayoutExRtMetadata metadata, MddGeneratorServices services) {
        storeStructureLayoutExDirect(qNames, metadata, services);
        storeStructureLayout(qNames, toPlainLayout(metadata), services);
    }

    /**
     * The storable variant differs in how it reduces the layout: fields keep their id, and the
     * structure-level annotations are carried over.
     */
    public static void storeStorableLayoutEx(QNames qNames, IStorableStructureLayoutExRtMetadata metadata, MddGeneratorServices services) {
        storeStructureLayoutExDirect(qNames, metadata, services);
        storeStructureLayout(qNames, toPlainStorableLayout(metadata), services);
    }

    /**
     * Stores the layout and then a model package built from it, both through the services'
     * consumer.
     */
    public static void storeStructureLayout(QNames qNames, IStructureLayoutRtMetadata layout, MddGeneratorServices services) {
        putStructureLayoutToStore(qNames,layout, services.getConsumer());
        storeStructureModelPackage(qNames, layout, services);
    }

    public static void storeStructureModelPackage(QNames qNames, IStructureLayoutRtMetadata layout, MddGeneratorServices services) {
        var mdPackage = buildModelPackage(qNames, layout, services.getDesigntimeContext());
        services.getConsumer().consume(EModelPackage.getMetadataPath(mdPackage), mdPackage);
    }

    /**
     * Accepts either layout kind. An extended layout is first reduced with toPlainLayout, so only
     * plain layout data is stored under the plain path.
     */
    public static void putStructureLayoutToStore(QNames qNames, IStructureLayoutRtMetadata layout, MetadataConsumer store) {
        final IStructureLayoutRtMetadata filteredLayout;
        if (layout instanceof IStructureLayoutExRtMetadata layoutEx) {
            filteredLayout = toPlainLayout(layoutEx);
        } else {
            filteredLayout = layout;
        }
        store.consume(IStructureLayoutRtMetadata.path(qNames), filteredLayout);
    }

    public static void storeStructureLayoutExDirect(QNames qNames, IStructureLayoutExRtMetadata layoutEx, MddGeneratorServices services) {
        putStructureLayoutExToStore(qNames, layoutEx, services.getConsumer());
    }

    public static void putStructureLayoutExToStore(QNames qNames, IStructureLayoutExRtMetadata layoutEx, MetadataConsumer consumer) {
        consumer.consume(IStructureLayoutExRtMetadata.path(qNames), layoutEx);
    }

    /**
     * For each field, copies only names, types, the read-only, override and initial-value flags,
     * and annotations into a plain field. The type and the constructors are passed on unchanged.
     */
    private static IStructureLayoutRtMetadata toPlainLayout(IStructureLayoutExRtMetadata structureEx) {
        List<IFieldRtMetadata> fields = StreamSupport.stream(structureEx.fieldsMd())
                .map(f -> FieldRtMetadataBuilder.create()
                        .setNames(f.names())
                        .setTypes(f.types())
                        .setReadOnly(f.isReadOnly())
                        .setOverride(f.isOverride())
                        .setHasInitialValue(f.hasInitialValue())
                        .addAllAnnotations(f.annotations())
                        .build())
                .collect(Collectors.toList());
        return StructureLayoutRtMetadataBuilder.create()
                .setType(structureEx.type())
                .setFieldsMd(CollectionConverters.fromList(fields))
                .setCtorsMd(structureEx.ctorsMd())
                .build();
    }

    /**
     * Storable fields keep their id and the same flags but no per-field annotations. Annotations
     * are copied at the structure level from the extended layout instead.
     */
    private static IStorableStructureLayoutRtMetadata toPlainStorableLayout(IStorableStructureLayoutExRtMetadata metadata) {
        List<IStorableStructureFieldRtMetadata> fields = StreamSupport.stream(metadata.fieldsMd())
                .map(f -> StorableStructureFieldRtMetadataBuilder.create()
                        .setId(f.id())
                        .setNames(f.names())
                        .setTypes(f.types())
                        .setReadOnly(f.isReadOnly())
                        .setOverride(f.isOverride())
                        .setHasInitialValue(f.hasInitialValue())
                        .build())
                .collect(Collectors.toList());
        return StorableStructureLayoutRtMetadataBuilder.create()
                .setType(metadata.type())
                .setFieldsMd(CollectionConverters.fromList(fields))
                .setCtorsMd(metadata.ctorsMd())
                .addAllAnnotations(metadata.getAnnotations())
                .build();
    }

    /**
     * The model package is produced in two steps: an SPI entry is described first, then mapped to
     * an EModelPackage with the design-time context.
     */
    private static EModelPackage buildModelPackage(QNames qNames,
                                           IStructureLayoutRtMetadata structureMetadata,
                                           DesigntimeContext designtimeContext) {
        var spec = buildModelPackageSpec(qNames, structureMetadata);
        return new EModelPackageMapper(designtimeContext).getPackage(spec);
    }

    /**
     * The entry name comes from the English QName, while the single EClass is keyed by the
     * default-language QName.
     */
    private static DesignTimeSpi.SpiEntry buildModelPackageSpec(QNames qNames,
                                  IStructureLayoutRtMetadata structureMetadata) {
        var eClass = buildEClass(qNames, structureMetadata);
        return new DesignTimeSpi.SpiEntry(
                getStructuralTypeEPackageName(qNames.en()),
                Maps.of(qNames.inDefault(), Collections.singleton(eClass)));
    }

    /**
     * The result is the prefix with the QName's full name appended, so it differs for each
     * distinct full name.
     */
    public static String getStructuralTypeEPackageName(QName qName) {
        return STRUCTURAL_TYPE_PREFIX + qName.getFullName();
    }

    /**
     * The inverse of getStructuralTypeEPackageName. Names without the prefix throw
     * IllegalArgumentException, and the remainder must parse to a QName for the cast to succeed.
     */
    public static QName parseStructuralTypeName(String ePackageName) {
        if (!ePackageName.startsWith(STRUCTURAL_TYPE_PREFIX)) {
            throw new IllegalArgumentException("Wrong ePackage name for structural type " + ePackageName);
        }
        return (QName) NamespaceUtils.parseFullName(ePackageName.substring(STRUCTURAL_TYPE_PREFIX.length()));
    }

    /**
     * The class is named by the default-language full name. Its two annotations record the type's
     * English and Russian short names and namespaces, so a designer can present the type in both
     * languages.
     */
    private static EClass buildEClass(QNames qNames,
                                      IStructureLayoutRtMetadata structureMetadata) {
        var result = EcoreFactory.eINSTANCE.createEClass();
        result.setName(qNames.getFullNameInDefault());

        for (var fieldMetadata : structureMetadata.fieldsMd()) {
            // Fields whose namespace is the system namespace or nested in it get no feature, so
            // the EClass lists only user-visible fields.
            if (fieldMetadata.names().getNamespace().isNestedOrEquals(
                    NamespaceUtils.SYS_NAMESPACE.en())) {
                // It is a system field, do not create metadata for it
                continue;
            }
            result.getEStructuralFeatures().add(buildEStructuralFeature(fieldMetadata));
        }

        var typePresentation = EcoreFactory.eINSTANCE.createEAnnotation();
        typePresentation.setSource("http://www.1c.ru/g5/designer/project/TypePresentation");
        typePresentation.getDetails().put("en", qNames.en().getName());
        typePresentation.getDetails().put("ru", qNames.ru().getName());
        result.getEAnnotations().add(typePresentation);

        var typeNs = EcoreFactory.eINSTANCE.createEAnnotation();
        typeNs.setSource("http://www.1c.ru/g5/designer/project/TypeNs");
        typeNs.getDetails().put("en", qNames.en().getNamespace().asString());
        typeNs.getDetails().put("ru", qNames.ru().getNamespace().asString());
        result.getEAnnotations().add(typeNs);

        return result;
    }

    /**
     * Each field becomes an EObject-typed containment reference named by its English name. Its
     * annotations mark it for data binding, record its names and namespaces in both languages,
     * list the possible types when there are any, and name the property that dispatches the type
     * ("Type" and "Тип").
     */
    private static EStructuralFeature buildEStructuralFeature(IFieldRtMetadata fieldMetadata) {
        var type = EcoreFactory.eINSTANCE.createEGenericType();
        type.setEClassifier(EcorePackage.Literals.EOBJECT);

        var result = EcoreFactory.eINSTANCE.createEReference();
        result.setName(fieldMetadata.names().enName());
        result.setEGenericType(type);
        result.setContainment(true);

        var allowDataBinding = EcoreFactory.eINSTANCE.createEAnnotation();
        allowDataBinding.setSource("http://www.1c.ru/g5/designer/project/AllowDataBinding");
        result.getEAnnotations().add(allowDataBinding);

        var propertyPresentation = EcoreFactory.eINSTANCE.createEAnnotation();
        propertyPresentation.setSource("http://www.1c.ru/g5/designer/project/PropertyInfo");
        propertyPresentation.getDetails().put("nsEn", fieldMetadata.names().enNamespace().asString());
        propertyPresentation.getDetails().put("en", fieldMetadata.names().enName());
        propertyPresentation.getDetails().put("nsRu", fieldMetadata.names().ruNamespace().asString());
        propertyPresentation.getDetails().put("ru", fieldMetadata.names().ruName());
        result.getEAnnotations().add(propertyPresentation);

        // An empty type list gets no possible-types annotation, rather than an empty value.
        if (!fieldMetadata.types().isEmpty()) {
            var possibleTypes = EcoreFactory.eINSTANCE.createEAnnotation();
            possibleTypes.setSource("http://www.1c.ru/g5/designer/project/PossibleTypes");
            possibleTypes.getDetails().put("value", joinTypeSignatures(fieldMetadata.types()));
            result.getEAnnotations().add(possibleTypes);
        }

        var typeDispatchedBy = EcoreFactory.eINSTANCE.createEAnnotation();
        typeDispatchedBy.setSource("http://www.1c.ru/g5/designer/project/TypeDispatchedBy");
        typeDispatchedBy.getDetails().put("en", "Type");
        typeDispatchedBy.getDetails().put("ru", "Тип");
        result.getEAnnotations().add(typeDispatchedBy);

        return result;
    }

    /**
     * Joins the default-language signatures with "|"; for example, types with signatures A and B
     * give "A|B". The order follows the collection's iteration order.
     */
    private static String joinTypeSignatures(Collection<IG5Type> types) {
        return StreamSupport
                .stream(types)
                .map(t -> t.getSignature(LangAlias.DEFAULT))
                .collect(Collectors.joining("|"));
    }

    /**
     * Produces one argument per field, by position; for example, three fields give arguments for
     * indices 0, 1 and 2. Each argument uses the field's initializer as its default. An empty
     * collection yields a constructor with no arguments.
     */
    public static IConstructorRtMetadata createConstructorForFields(Collection<? extends IFieldRtMetadata> fields) {
        List<IConstructorArgRtMetadata> ctorFieldArgs =
                IntStreams.range(0, fields.size()).mapToObj(idx ->
                        ConstructorArgRtMetadataBuilder.create()
                                .setFieldIndex(idx)
                                .setUseFieldInitAsDefaultValue(true)
                                .build()
                ).collect(Collectors.toList());
        return ConstructorRtMetadataBuilder.create()
                .setArgs(CollectionConverters.fromList(ctorFieldArgs))
                .build();
    }

    private StructuralTypeGenerator() {
    }
}
