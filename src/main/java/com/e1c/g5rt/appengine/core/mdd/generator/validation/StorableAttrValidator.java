/*
 * Validates a batch of storable attributes in two steps: the add methods queue attributes with
 * their diagnostic message sets, then buildValidatedAttrs passes them all to an AttributeValidator
 * whose type resolution is routed back into resolveAttrType. Type resolution keeps only storable
 * specs, allows an array only as the sole type and never nested, and forbids mixing Date with
 * DateTime; rejected types are reported and, when nothing remains, Undefined is used instead.
 * Attributes without an id, or not first among those sharing an id, still go through the validator
 * but are dropped from the result. Facet attributes also get facet metadata and a resolved value
 * whose types replace the resolved set. The namespace, bindings, reserved names and queued
 * attributes must all be set before buildValidatedAttrs reads them.
 */
package com.e1c.g5rt.appengine.core.mdd.generator.validation;

import com.e1c.annotations.Nullable;
import com.e1c.g5.datalayer.types.IReferenceType;
import com.e1c.g5rt.appengine.core.binary.types.BinaryTypes;
import com.e1c.g5rt.appengine.core.datalayer.common.fts.IFtsFieldRtMetadata;
import com.e1c.g5rt.appengine.core.designtime.model.Attribute;
import com.e1c.g5rt.appengine.core.designtime.model.Diagnostics;
import com.e1c.g5rt.appengine.core.designtime.model.FacetAttribute;
import com.e1c.g5rt.appengine.core.designtime.model.FeatureBinding;
import com.e1c.g5rt.appengine.core.designtime.model.FeatureKey;
import com.e1c.g5rt.appengine.core.designtime.model.utils.DesigntimeModelUtils;
import com.e1c.g5rt.appengine.core.designtime.source.project.yaml.YamlSourceUtils;
import com.e1c.g5rt.appengine.core.mdd.common.struct.storable.StorableStructSpec;
import com.e1c.g5rt.appengine.core.mdd.common.value.Value;
import com.e1c.g5rt.appengine.core.mdd.generator.AccessRestriction;
import com.e1c.g5rt.appengine.core.mdd.generator.IMessageList;
import com.e1c.g5rt.appengine.core.mdd.generator.TypeScopeManager;
import com.e1c.g5rt.appengine.core.mdd.generator.TypesLoopException;
import com.e1c.g5rt.appengine.core.mdd.generator.services.MddGeneratorServices;
import com.e1c.g5rt.appengine.core.prjresources.rtmetadata.IProjectResourceValueRtMetadata;
import com.e1c.g5rt.appengine.core.rtmetadata.api.IEnvironmentType;
import com.e1c.g5rt.types.G5EnumType;
import com.e1c.g5rt.types.G5GenType;
import com.e1c.g5rt.types.G5TypeSet;
import com.e1c.g5rt.types.G5TypeSpec;
import com.e1c.g5rt.types.G5Types;
import com.e1c.g5rt.types.IG5Type;
import com.e1c.g5rt.types.base.BooleanG5Type;
import com.e1c.g5rt.types.base.DateG5Type;
import com.e1c.g5rt.types.base.DateTimeG5Type;
import com.e1c.g5rt.types.base.DurationG5Type;
import com.e1c.g5rt.types.base.InstantG5Type;
import com.e1c.g5rt.types.base.NumberG5Type;
import com.e1c.g5rt.types.base.StringG5Type;
import com.e1c.g5rt.types.base.TimeG5Type;
import com.e1c.g5rt.types.base.TypeG5Type;
import com.e1c.g5rt.types.base.UndefinedG5Type;
import com.e1c.g5rt.types.base.UuidG5Type;
import com.e1c.g5rt.types.collections.ArrayG5Type;
import com.e1c.g5rt.types.collections.ReadableArrayG5Type;
import com.e1c.g5rt.types.struct.IG5StructuralType;
import com.e1c.g5rt.types.struct.layout.IStructureLayout;
import com.e1c.g5rt.types.utils.INamespaceContext;
import com.e1c.g5rt.types.utils.Namespace;
import com.e1c.g5rt.types.utils.NamespaceTerm;
import com.e1c.g5rt.types.utils.QName;
import com.e1c.g5rt.types.utils.QNames;
import com.e1c.g5rt.utils.common.Term;
import com.e1c.g5rt.utils.common.collections.G5Collections;
import com.e1c.g5rt.utils.common.collections.Pair;
import com.e1c.g5rt.xbsl.api.IBslModuleType;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import java8.util.Lists;
import java8.util.stream.Collectors;
import java8.util.stream.StreamSupport;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;

/**
 * Validates storable attributes.
 * <p>
 * Attributes without id and attributes with a duplicated id (except the first one with this id)
 * are not included in result, but diagnostics is reported for them.
 */
public class StorableAttrValidator<ATTR extends Attribute> {
    /**
     * Term accepted besides the AttributeValidator type terms; it reaches the validator only
     * through commonTerms.
     */
    private static final Term lockModeTerm = Term.term("LockMode", "РежимБлокировки");

    private static final Collection<Term> commonTerms = G5Collections.concat(AttributeValidator.typeTerms(),
            Lists.of(lockModeTerm));

    /**
     * Shared fallback returned whenever resolution leaves no usable type, so resolveTypeSet never
     * hands back an empty set.
     */
    private static final G5TypeSet undefinedTypeSet = UndefinedG5Type.typeSet();

    /**
     * Контекст выполнения.
     */
    protected final MddGeneratorServices services;
    /**
     * Only the environment of the common services is checked; this single-element collection goes
     * both to the AttributeValidator and to ValueResolver.
     */
    private final Collection<IEnvironmentType> environmentTypes;

    /**
     * Queued attributes in insertion order with their message sets; the order matters because the
     * first attribute queued with a duplicated id is the one kept.
     */
    private final List<Pair<ATTR, AttrValidationMessages>> attrPairs = new ArrayList<>();

    /**
     * Passed to the validator as properties; putAll means a later key replaces the earlier list
     * instead of merging with it.
     */
    private final Map<FeatureKey, List<FeatureBinding>> featureBindings = new HashMap<>();
    /**
     * Names attributes may not use, in both English and Russian forms; passed to the validator as
     * excluded names.
     */
    private final Set<QName> reservedNames = new HashSet<>();

    /**
     * Stays null unless withNamespace is called, and the validator then receives null.
     */
    private NamespaceTerm namespaceTerm = null;

    /**
     * Constructor.
     *
     * @param services контекст выполнения
     */
    public StorableAttrValidator(MddGeneratorServices services) {
        this.services = services;
        this.environmentTypes = Collections.singleton(services.getCommonServices().getEnvironmentType());
    }

    /**
     * Base specs are matched by identity against their singleton instances; beyond those, enum
     * types that are not also BSL module types, reference types and storable structs are accepted.
     * Because && binds tighter than ||, the BSL module exclusion applies only to the enum clause.
     * Arrays are not listed, since resolveTypeSet handles them before reaching this check.
     */
    public static boolean isSupportedStorableSpec(G5TypeSpec spec) {
        return spec == UndefinedG5Type.INSTANCE
                || spec == StringG5Type.INSTANCE
                || spec == NumberG5Type.INSTANCE
                || spec == BooleanG5Type.INSTANCE
                || spec == UuidG5Type.INSTANCE
                || spec == TypeG5Type.INSTANCE
                || spec == InstantG5Type.INSTANCE
                || spec == DateG5Type.INSTANCE
                || spec == TimeG5Type.INSTANCE
                || spec == DateTimeG5Type.INSTANCE
                || spec == DurationG5Type.INSTANCE
                || spec == BinaryTypes.BINARY
                || spec instanceof G5EnumType && !(spec instanceof IBslModuleType)
                || spec instanceof IReferenceType
                || spec instanceof StorableStructSpec;
    }

    /**
     * Устанавливает пространство имён для валидации имён фичей.
     * <p>
     * По умолчанию отсутствует.
     *
     * @return {@code this}
     */
    public StorableAttrValidator<ATTR> withNamespace(NamespaceTerm namespaceTerm) {
        this.namespaceTerm = namespaceTerm;
        return this;
    }

    /**
     * Добавляет атрибут в список валидируемых, используя стандартные сообщения диагностики.
     *
     * @param attr атрибут
     * @return {@code this}
     */
    public StorableAttrValidator<ATTR> addAttr(ATTR attr) {
        // Falls back to defaultMessages, which report on the name, facet and type features from
        // Diagnostics.DiagnosticCode.
        return addAttr(attr, defaultMessages);
    }

    /**
     * Добавляет атрибут в список валидируемых.
     *
     * @param attr атрибут
     * @param messages сообщения диагностики
     * @return {@code this}
     */
    public StorableAttrValidator<ATTR> addAttr(ATTR attr, AttrValidationMessages messages) {
        // Nothing is deduplicated; each call appends one pair.
        attrPairs.add(new Pair<>(attr, messages));
        return this;
    }

    /**
     * Добавляет несколько атрибутов в список валидируемых.
     *
     * @param attrs атрибуты
     * @param messages сообщения диагностики
     * @return {@code this}
     */
    public StorableAttrValidator<ATTR> addAttrs(Collection<? extends ATTR> attrs, AttrValidationMessages messages) {
        for (ATTR attr : attrs) {
            addAttr(attr, messages);
        }
        return this;
    }

    /**
     * Добавляет несколько атрибутов в список валидируемых.
     *
     * @param attrs атрибуты
     * @param messages сообщения диагностики, отображение класса атрибута в набор сообщений
     * @return {@code this}
     */
    public StorableAttrValidator<ATTR> addAttrsWithMessages(Collection<ATTR> attrs,
            Map<Class<? extends ATTR>, AttrValidationMessages> messages) {
        for (ATTR attr : attrs) {
            // The lookup uses the exact instance class of the attribute's EClass, so a mapping for
            // a supertype does not cover its subclasses; unmapped attributes get the default
            // messages.
            AttrValidationMessages attrMessages = messages.get(attr.eClass().getInstanceClass());
            if (attrMessages != null) {
                addAttr(attr, attrMessages);
            } else {
                addAttr(attr);
            }
        }
        return this;
    }

    /**
     * Add feature bindings by keys.
     */
    public StorableAttrValidator<ATTR> addBindings(Map<FeatureKey, List<FeatureBinding>> bindings) {
        this.featureBindings.putAll(bindings);
        return this;
    }

    /**
     * Добавляет зарезервированные имена, которые недоступны для имён валидируемых атрибутов.
     *
     * @param excludedNames зарезервированные имена
     */
    public void addReservedNames(QNames excludedNames) {
        // The English name is always reserved; the Russian one is added only when the two differ.
        reservedNames.add(excludedNames.en());
        if (!excludedNames.isNameSameInTwoLangs()) {
            reservedNames.add(excludedNames.ru());
        }
    }

    /**
     * Выполняет валидацию атрибутов.
     *
     * @return атрибуты с разрешёнными типами
     */
    public Collection<ValidatedAttr<ATTR>> buildValidatedAttrs() {
        // The anonymous subclass routes type resolution into resolveAttrType so the storable rules
        // of this class apply, while namespace, properties and excluded names are configured on
        // the validator below.
        AttributeValidator<ATTR> validator = new AttributeValidator<ATTR>(services, environmentTypes, commonTerms) {
            @Override
            protected G5TypeSet resolveTypes(ATTR attr, ValidationMessages messages, INamespaceContext namespaceContext) {
                return resolveAttrType(attr, messages);
            }
        };
        validator.setNamespace(namespaceTerm);
        validator.addProperties(featureBindings);
        validator.addExcludedNames(reservedNames);
        // Groups are built up front from every queued attribute, so a duplicate is found whatever
        // its position; attributes with a null id are left out, and each group keeps queue order,
        // e.g. ids A, B, A give A mapped to the first and third attributes.
        Map<UUID, List<ATTR>> idGroups = StreamSupport.stream(attrPairs)
                .map(Pair::getFirst)
                .filter(attr -> attr.getId() != null)
                .collect(Collectors.groupingBy(Attribute::getId));

        // Collect attributes with a missing or duplicated id
        Set<Attribute> invalidAttrs = new HashSet<>(attrPairs.size());
        for (Pair<ATTR, AttrValidationMessages> pair : attrPairs) {
            ATTR attr = pair.getFirst();
            AttrValidationMessages msg = pair.getSecond();
            // Every attribute is registered with the validator, including those that will later be
            // dropped, so they still go through its checks.
            validator.addAttr(attr, msg);

            // Both id checks always run, so each can report its own diagnostic.
            if (!hasId(attr)) {
                invalidAttrs.add(attr);
            }
            if (!isUniqueId(attr, msg, idGroups)) {
                invalidAttrs.add(attr);
            }
        }

        List<ValidatedAttr<ATTR>> validatedAttrs = new ArrayList<>(attrPairs.size());
        // Attributes flagged above are skipped only here, after the validator has already
        // processed them.
        for (AttributeValidator.ValidatedAttr<ATTR> va : validator.validatedAttrs()) {
            ATTR attr = va.attr;
            if (invalidAttrs.contains(attr)) {
                continue;
            }
            G5TypeSet types = va.types;
            AttrValidationMessages messages = (AttrValidationMessages) va.messages;

            // Full-text search settings are built from the validator's types, before facet
            // resolution can replace them.
            IFtsFieldRtMetadata ftsMetadata = FtsSettingsValidator
                    .buildFtsField(attr, messages, types, services);
            // Only top-level types are inspected; after resolveTypeSet an array can only appear as
            // the sole type.
            boolean hasArray = StreamSupport.stream(types)
                    .anyMatch(type -> type.getSpec() == ArrayG5Type.INSTANCE);

            if (attr instanceof FacetAttribute) {
                FacetAttribute facetAttr = (FacetAttribute) attr;
                // For facet attributes the facets are validated first and their metadata feeds
                // ValueResolver; the resolved value's types then become the stored type set in
                // place of the validator's.
                TypeFacetValidator.ValidationResult facetMetadata = buildFacetMetadata(facetAttr, messages, types);

                ValueResolver.ResolvedValue resolvedValue = buildResourceMetadata(facetAttr, types, facetMetadata, messages);
                G5TypeSet resolvedTypeSet = G5TypeSet.typeSet(resolvedValue.types);
                validatedAttrs.add(new ValidatedAttr<>(attr, messages, resolvedTypeSet, hasArray,
                        va.valid, facetMetadata, ftsMetadata, resolvedValue.value));
            } else {
                // Non-facet attributes keep the validator's types, an empty facet result and no
                // value metadata.
                validatedAttrs.add(new ValidatedAttr<>(attr, messages, types, hasArray,
                        va.valid, TypeFacetValidator.ValidationResult.empty, ftsMetadata, null));
            }
        }

        return validatedAttrs;
    }

    /**
     * Разрешает типы валидируемого атрибута.
     *
     * @param attr атрибут
     * @param messages контекст диагностики
     * @return разрешённые типы
     */
    protected G5TypeSet resolveAttrType(ATTR attr, AttributeValidator.ValidationMessages messages) {
        // A missing type list is reported unless YamlSourceUtils.isDefinedIn returns true for the
        // attribute's feature, and the attribute falls back to Undefined rather than failing.
        if (attr.getTypes() == null) {
            if (!YamlSourceUtils.isDefinedIn(attr, messages.feature))
                services.getDiagnostics().report(attr, messages.feature,
                        IMessageList.Messages.type_not_set());
            return undefinedTypeSet;
        }
        // The top-level call is not inside an array, so one array type is allowed here.
        return resolveTypeSet(attr.getTypes(), attr, messages, false);
    }

    /**
     * isInArray marks the recursive call made for array element types, where any further array is
     * rejected.
     */
    private G5TypeSet resolveTypeSet(Set<? extends IG5Type> types, EObject elem,
            AttributeValidator.ValidationMessages messages, boolean isInArray) {

        // An empty set is reported as the unknown type, named in the current language, and
        // replaced by Undefined.
        if (types.isEmpty()) {
            services.getDiagnostics().report(elem, messages.feature,
                    IMessageList.Messages.cannot_use_unknown_in_storable_attr(G5Types.UNKNOWN.inLang(services.getLanguage())));
            return undefinedTypeSet;
        }

        G5TypeSet.G5TypeSetBuilder b = G5TypeSet.builder();
        for (IG5Type t : types) {
            if (t.getSpec() == ArrayG5Type.INSTANCE) {
                // An array inside an array is reported and dropped.
                if (isInArray) {
                    services.getDiagnostics().report(elem, messages.feature,
                            IMessageList.Messages.cannot_use_type_in_array_in_storable_attr(
                                    t.getSignature(services.getLanguage())));
                } else if (types.size() <= 1) {
                    G5GenType arrayType = (G5GenType) t;
                    // typeArg(0) is the element type set; resolving it may drop or replace
                    // elements.
                    Set<IG5Type> elemTypes = arrayType.typeArg(0);
                    G5TypeSet resolvedElemTypes = resolveTypeSet(elemTypes, elem, messages, true);
                    if (resolvedElemTypes.isEmpty()) {
                        resolvedElemTypes = undefinedTypeSet;
                    }
                    // When resolution changed nothing the original type is kept; otherwise the
                    // array spec is specialized with the resolved elements, e.g. Array<{String,
                    // Array<Number>}> becomes Array<{String}> once the nested array is reported.
                    if (resolvedElemTypes.equals(elemTypes)) {
                        b.add(t);
                    } else {
                        b.add(arrayType.getSpec().specialize(resolvedElemTypes));
                    }
                } else {
                    services.getDiagnostics().report(elem, messages.feature,
                            IMessageList.Messages.array_storable_attr_can_not_be_compound());
                }
            } else if (isSupportedStorableSpec(t.getSpec())) {
                // Whichever of Date and DateTime is met second is reported and dropped while the
                // first stays, e.g. when Date comes first, {Date, DateTime, String} resolves to
                // {Date, String}.
                if (t == DateG5Type.INSTANCE && b.contains(DateTimeG5Type.INSTANCE)
                        || t == DateTimeG5Type.INSTANCE && b.contains(DateG5Type.INSTANCE)) {
                    services.getDiagnostics().report(elem, messages.feature,
                            IMessageList.Messages
                                    .compound_type_that_contains_both_date_and_dateTime_is_not_allowed(
                                            DateG5Type.TYPE_NAME.getName(services.getLanguage()),
                                            DateTimeG5Type.TYPE_NAME.getName(services.getLanguage())));
                } else {
                    // Added before the deep check, so a type that fails it still remains in the
                    // set.
                    b.add(t);
                    if (!checkStorableType(elem, messages, t)) {
                        // a type that fails the storable check also gets Undefined
                        b.add(UndefinedG5Type.INSTANCE);
                    }
                }
            } else {
                // Unsupported specs are reported using their presentation and left out.
                services.getDiagnostics().report(elem, messages.feature,
                        IMessageList.Messages.cannot_use_type_in_storable_attr(
                                services.typePresentation(t)));
            }
        }

        G5TypeSet result = b.build();

        // Reached when every type was rejected, e.g. a set holding only unsupported types.
        if (result.isEmpty()) {
            return undefinedTypeSet;
        }

        return result;
    }

    private boolean hasId(ATTR attr) {
        // A missing id is reported on the id feature unless YamlSourceUtils.isDefinedIn returns
        // true for it; either way the attribute is excluded from the result.
        if (attr.getId() == null) {
            if (!YamlSourceUtils.isDefinedIn(attr, Diagnostics.DiagnosticCode.idFeature)) {
                services.getDiagnostics().report(attr, Diagnostics.DiagnosticCode.idFeature,
                        IMessageList.Messages.no_id());
            }
            return false;
        }
        return true;
    }

    private boolean isUniqueId(ATTR attr, AttrValidationMessages messages,
            Map<UUID, List<ATTR>> idGroups) {
        List<ATTR> group = idGroups.get(attr.getId());
        // A group of size one means the id is unique; only ids shared by several queued attributes
        // count.
        if (group != null && group.size() > 1) {
            // allowsDuplicateId only silences the report; the attribute is still dropped unless it
            // was queued first.
            if (!attr.allowsDuplicateId()) {
                services.getDiagnostics().report(attr, Diagnostics.DiagnosticCode.idFeature,
                        messages.uuidNotUniqueMessage(attr.getQNames().getName(services.getLanguage())));
            }
            // only the first attribute with this id stays valid
            return group.indexOf(attr) == 0;
        }
        return true;
    }

    /**
     * Protected so subclasses can replace facet building; by default it delegates to
     * TypeFacetValidator with the same services.
     */
    protected TypeFacetValidator.ValidationResult buildFacetMetadata(FacetAttribute attr, AttrValidationMessages messages,
            Set<IG5Type> types) {
        return TypeFacetValidator.buildFacets(attr, messages, types, services);
    }

    private ValueResolver.ResolvedValue buildResourceMetadata(FacetAttribute attr, Set<IG5Type> types,
            TypeFacetValidator.ValidationResult facetMetadata, AttrValidationMessages messages) {
        // The owner model's English namespace is used as the namespace for value resolution.
        Namespace space = DesigntimeModelUtils.getOwnerModel(attr).getNamespaceTerm().en();

        // Resolution is checked against the same single environment and under a restrictive access
        // restriction.
        ValueResolver.ResolvedValue resolvedValue = ValueResolver.resolveValueWithFacets(attr, types, facetMetadata,
                messages.feature, messages.facetFeature, space, environmentTypes,
                AccessRestriction.restrictive(), services);
        // A project resource value is reported, yet the resolved value is still returned and
        // stored.
        if (resolvedValue.value instanceof IProjectResourceValueRtMetadata) {
            // ресурс не может быть атрибутом
            services.getDiagnostics().report(attr, messages.facetFeature, messages.resourceLinkMessage());
        }
        return resolvedValue;
    }

    private boolean checkStorableType(EObject elem, AttributeValidator.ValidationMessages messages, IG5Type t) {
        // Structs are checked field by field inside a nested type scope, which try-with-resources
        // closes on every path; each field type is checked recursively, so one failing field fails
        // the whole struct.
        if (t instanceof StorableStructSpec) {
            try (TypeScopeManager.TypeScope scope = services.getMetadataSource().enterNestedScope(t)) {
                IStructureLayout struct = services.getFacetMappings().getLayout((IG5StructuralType) t);
                return StreamSupport.stream(struct.fields())
                        .flatMap(f -> StreamSupport.stream(f.types()))
                        .allMatch(ft -> checkStorableType(elem, messages, ft));
            } catch (TypesLoopException e) {
                // A type loop, e.g. struct A holding B holding A, is reported with the types from
                // the exception joined by " -> ", and the check fails.
                String loop = StreamSupport.stream(e.getTypes())
                        .map(services::typePresentation)
                        .collect(Collectors.joining(" -> "));
                services.getDiagnostics().report(elem, messages.feature,
                        IMessageList.Messages.storable_types_loop(loop));
                return false;
            }
        }
        // Readable arrays and subtypes of them are checked through their element types, so a
        // struct loop inside an array is still caught.
        if (t.getSpec().hasBaseWithSpec(ReadableArrayG5Type.INSTANCE)) {
            return StreamSupport.stream(((G5GenType) t).typeArg(0))
                    .allMatch(elemType -> checkStorableType(elem, messages, elemType));
        }
        return true;
    }

    /**
     * Атрибут с результатами валидации его типов.
     */
    public static final class ValidatedAttr<ATTR extends Attribute> {

        /**
         * атрибут
         */
        public final ATTR attr;
        /**
         * The message set this attribute was validated with.
         */
        public final AttrValidationMessages context;
        /**
         * Разрешённые типы
         */
        public final G5TypeSet typeSet;
        /**
         * Есть ли среди типов атрибута массив.
         */
        public final boolean hasArrayType;
        public final boolean fromContract;
        /**
         * Метадата с информаций о фасетах
         */
        public final TypeFacetValidator.ValidationResult facetMetadata;
        /**
         * Метадата с настройками полнотекстового поиска.
         */
        public final @Nullable IFtsFieldRtMetadata ftsMetadata;
        /**
         * Метадата значения.
         */
        public final @Nullable Value valueMetadata;

        /**
         * typeSet holds the resolved types, which for facet attributes are the resolved value's
         * types.
         */
        public ValidatedAttr(ATTR attr, AttrValidationMessages context, G5TypeSet typeSet,
                boolean hasArrayInTypes, boolean fromContract, TypeFacetValidator.ValidationResult facetMetadata,
                @Nullable IFtsFieldRtMetadata ftsMetadata, @Nullable Value valueMetadata) {
            this.attr = attr;
            this.context = context;
            this.typeSet = typeSet;
            this.hasArrayType = hasArrayInTypes;
            this.fromContract = fromContract;
            this.facetMetadata = facetMetadata;
            this.ftsMetadata = ftsMetadata;
            this.valueMetadata = valueMetadata;
        }
    }

    /**
     * Фичи и сообщения диагностики для валидации атрибутов.
     */
    public abstract static class AttrValidationMessages extends AttributeValidator.ValidationMessages {

        /**
         * Фича фасета.
         */
        public final EStructuralFeature facetFeature;
        /**
         * Фича типа.
         */
        public final EStructuralFeature typeFeature;

        /**
         * feature goes to the base class and receives the type and name diagnostics; facetFeature
         * receives the resource-link diagnostic.
         */
        public AttrValidationMessages(EStructuralFeature feature, EStructuralFeature facetFeature,
                EStructuralFeature typeFeature) {
            super(feature);
            this.facetFeature = facetFeature;
            this.typeFeature = typeFeature;
        }

        /**
         * Text for a duplicated id, reported on the id feature.
         */
        public abstract String uuidNotUniqueMessage(String attrName);

        public abstract String itemFacetMessage(String attrName);

        public abstract String stringFacetMessage(String attrName);

        public abstract String numberFacetMessage(String attrName);

        public abstract String resourceLinkMessage();

    }

    /**
     * Declared after its first use in the source, but as a static field it is initialized when the
     * class loads, before any addAttr call can read it; each message maps to the matching
     * IMessageList entry.
     */
    private static final AttrValidationMessages defaultMessages = new AttrValidationMessages(
            Diagnostics.DiagnosticCode.nameFeature, Diagnostics.DiagnosticCode.facetFeature,
            Diagnostics.DiagnosticCode.typeFeature) {

        @Override
        public String notUniqueMessage(String attrName) {
            return IMessageList.Messages.name_of__attr_0__not_unique(attrName);
        }

        @Override
        public String notUniqueIgnoreCaseMessage(String attrName, String otherNames) {
            return IMessageList.Messages.name_of_attr_is_not_unique_ignore_case(attrName,
                            otherNames);
        }

        @Override
        public String forbiddenNameMessage(String attrName) {
            return IMessageList.Messages.forbidden_attr_name(attrName);
        }

        @Override
        public String uuidNotUniqueMessage(String attrName) {
            return IMessageList.Messages.uuid_of_attr__0__not_unique(attrName);
        }

        @Override
        public String itemFacetMessage(String attrName) {
            return IMessageList.Messages.cannot_set_item_facet_for_non_array_attribute__0(attrName);
        }

        @Override
        public String stringFacetMessage(String attrName) {
            return IMessageList.Messages.cannot_set_string_facet_for_nonstring_attribute__0(
                    attrName);
        }

        @Override
        public String numberFacetMessage(String attrName) {
            return IMessageList.Messages.cannot_set_number_facet_for_nonnumber_attribute__0(
                    attrName);
        }

        @Override
        public String resourceLinkMessage() {
            return IMessageList.Messages.resource_links_are_not_allowed_in_attributes();
        }

        @Override
        public String typeMismatchMessage(String attrName, String attrType, String contractName, String contractType) {
            return IMessageList.Messages
                    .attr_type_is_not_compatible_with_contract_attr_type(
                            attrName, attrType, contractName, contractType);
        }

        @Override
        public String readOnlyFlagMessage(String attrName, String contractName) {
            return IMessageList.Messages.attr_read_only_flag_is_forbidden(attrName, contractName);
        }

        @Override
        public String implementsTwoPropsMessage(String attrName, String prop1Name, String prop2Name) {
            return IMessageList.Messages.attr_implements_two_props_from_contract(
                    attrName, prop1Name, prop2Name);
        }

    };

}
