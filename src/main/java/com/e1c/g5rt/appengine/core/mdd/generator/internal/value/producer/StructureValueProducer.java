/*
 * Builds a runtime structure value from a structure described in YAML. resolve enters a nested
 * type scope for the structural type and loads the generated package metadata named after the
 * type's English qualified name. It maps that metadata to a design-time EClass, and buildEObject
 * reads the YAML mapping into a new instance of that class, which replaces the YAML structure
 * model in its container. produceStructure then walks the layout's fields, taking each value from
 * the object, from the field's initial value, or from a value generated from the field types, and
 * it reports fields left without any value. The scope closes when resolve returns or throws.
 */
package com.e1c.g5rt.appengine.core.mdd.generator.internal.value.producer;

import com._1c.g5.dsl.yaml.yaml.KeyValuePair;
import com._1c.g5.dsl.yaml.yaml.Mapping;
import com.e1c.g5rt.appengine.core.designtime.DesigntimeContext;
import com.e1c.g5rt.appengine.core.designtime.source.project.yaml.DiagnosticAdapter;
import com.e1c.g5rt.appengine.core.designtime.source.project.yaml.DiagnosticLocation;
import com.e1c.g5rt.appengine.core.designtime.source.project.yaml.SourceAdapter;
import com.e1c.g5rt.appengine.core.designtime.source.project.yaml.XCoreYamlDiagnosticsCollector;
import com.e1c.g5rt.appengine.core.designtime.source.project.yaml.YamlDocument;
import com.e1c.g5rt.appengine.core.designtime.source.project.yaml.YamlFieldReader;
import com.e1c.g5rt.appengine.core.designtime.xcoreyaml.model.YamlStructureModel;
import com.e1c.g5rt.appengine.core.mdd.common.facets.IValueFacetRtMetadata;
import com.e1c.g5rt.appengine.core.mdd.common.struct.md.IFieldExRtMetadata;
import com.e1c.g5rt.appengine.core.mdd.common.struct.md.IStructureLayoutExRtMetadata;
import com.e1c.g5rt.appengine.core.mdd.common.value.StructureValueRtMetadata;
import com.e1c.g5rt.appengine.core.mdd.common.value.Value;
import com.e1c.g5rt.appengine.core.mdd.generator.AccessRestriction;
import com.e1c.g5rt.appengine.core.mdd.generator.IMessageList;
import com.e1c.g5rt.appengine.core.mdd.generator.StructuralTypeGenerator;
import com.e1c.g5rt.appengine.core.mdd.generator.TypeScopeManager;
import com.e1c.g5rt.appengine.core.mdd.generator.internal.modelextension.EModelPackage;
import com.e1c.g5rt.appengine.core.mdd.generator.internal.modelextension.EModelPackageMapper;
import com.e1c.g5rt.appengine.core.mdd.generator.spi.DescriptorGenerator.ContextWrapper;
import com.e1c.g5rt.appengine.core.mdd.generator.spi.ValueResolver;
import com.e1c.g5rt.appengine.core.rtmetadata.api.IEnvironmentType;
import com.e1c.g5rt.types.IG5Type;
import com.e1c.g5rt.types.facets.FacetViolationsException;
import com.e1c.g5rt.types.struct.IG5StructuralType;
import com.e1c.g5rt.types.utils.Name;
import com.e1c.g5rt.types.utils.NamespaceUtils;
import com.e1c.g5rt.types.utils.QName;
import com.e1c.g5rt.types.utils.QNames;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import java8.util.stream.Collectors;
import java8.util.stream.StreamSupport;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.ecore.util.EcoreUtil;

/**
 * Создатель значений структур.
 */
public class StructureValueProducer implements ValueResolver<YamlStructureModel> {

	/**
	 * A single static denial, attached through orElse to the restriction of read-only fields in
	 * produceFieldValue.
	 */
	private static final AccessRestriction readOnlyFieldError = AccessRestriction
			.denied(IMessageList.Messages.data_bindings_are_not_allowed_for_read_only_structure_field());

	@Override
	public boolean accepts(Object value) {
		return value instanceof YamlStructureModel;
	}

	@SuppressWarnings("null")
	@Override
	public Value resolve(YamlStructureModel structModel, EObject owner, EStructuralFeature feature,
			Set<IG5Type> requiredTypes, Collection<? extends IEnvironmentType> environments, AccessRestriction restriction,
			ContextWrapper ctx) {
		IG5StructuralType type = structModel.getStructuralType();
		// The scope stays open through the whole build, including nested field generation, and
		// try-with-resources closes it on return or on an exception.
		try (TypeScopeManager.TypeScope scope = ctx.getMetadataSource().enterNestedScope(type)) {
		IStructureLayoutExRtMetadata layout = ctx.getFacetMappings().getLayoutEx(type);
		QNames qNames = type.getSpec().getQNames();
		// The English qualified name is the key both for the metadata package name and for the
		// EClass lookup below.
		QName structName = qNames.en();
		String metaName = StructuralTypeGenerator.getStructuralTypeEPackageName(structName);
		// Reads the EModelPackage metadata stored under the path derived from that package name.
		EModelPackage metadata = ctx.getRtWriter().getRtMetadata(EModelPackage.getMetadataPath(metaName),
				EModelPackage.class);
		var ePackage = new EModelPackageMapper(ctx.getDesigntimeContext()).toDesignPackage(metadata);
		// Takes the first of the classes registered under the structure's name.
		EClass eClass = ePackage.getObjectClasses().get(structName).iterator().next();
		EObject eObject = buildEObject(structModel, eClass, ctx);
		return produceStructure(type, layout, eObject, owner, feature, environments, restriction, ctx);
		}
	}

	/** Разобрать структуру, описанную в YAML, и построить {@link EObject} метамодели. */
	private static EObject buildEObject(YamlStructureModel structureModel, EClass eClass, ContextWrapper ctx) {
		// The same adapter instance is attached to the new object and, below, to the YAML root, so
		// both are linked to the structure's source.
		var sourceAdapter = new SourceAdapter(structureModel.getSource());
		// Создать объект модели метамодели
		EObject targetObject = eClass.getEPackage().getEFactoryInstance().create(eClass);
		targetObject.eAdapters().add(sourceAdapter);
		// Дерево YAML
		Mapping yamlTree = (Mapping)structureModel.getMapping();

		// Удалить из дерева пары, ключи которых входят в имена модели структуры.
		var qNames = structureModel.getQNames();
		// Pairs whose keys name the structure itself are removed so they are not read as fields;
		// when qNames is null nothing is removed. Matches are collected into a list first, so
		// removal happens after the stream over the same elements list has finished.
		StreamSupport.stream(yamlTree.getElements())
				.filter(e -> {
					if (qNames == null) {
						return false;
					}
					Name name = NamespaceUtils.parseFullName(e.getKey().getValue());
					// A key that parses to a qualified name is matched with hasQName; any other
					// key is matched by its simple name.
					return name instanceof QName ? qNames.hasQName((QName)name) : qNames.hasName(name.getName());
				})
				.collect(Collectors.toList())
				.forEach(e -> yamlTree.getElements().remove(e));

		// Зарегистрировать адаптер источника у корня дерева YAML.
		EObject root = yamlTree;
		// Climbs to the topmost container, because the adapter is registered on the root of the
		// YAML tree, not on the mapping.
		while (root.eContainer() != null) {
			root = root.eContainer();
		}
		root.eAdapters().add(sourceAdapter);

		var document = new YamlDocument(yamlTree);
		var yamlDiagCollector = new XCoreYamlDiagnosticsCollector();
		DesigntimeContext dtContext = ctx.getDesigntimeContext();
		var options = new YamlFieldReader.Options(structureModel.getSettings(), true, dtContext, ctx.getNamespace());
		var yamlFieldReader = new YamlFieldReader(yamlDiagCollector, options);
		// Fills targetObject from the document under the root key; problems are collected in
		// yamlDiagCollector rather than thrown.
		yamlFieldReader.read(document, targetObject, structureModel.getRootKey(), structureModel.getSource());

		// Передать ошибки разбора в диагностику.
		for (var diag : yamlDiagCollector.getEntries()) {
			// Each element gets a DiagnosticAdapter with its location before the error is added.
			DiagnosticLocation location = DiagnosticLocation.of(diag.getElement());
			diag.getElement().eAdapters().add(new DiagnosticAdapter(location));
			ctx.getDiagnostics().addError(diag.getElement(), diag.getMessage());
		}

		// Заменить модель структуры построенным объектом
		EcoreUtil.replace(structureModel, targetObject);
		return targetObject;
	}

	/**
	 * Формирует значение структуры по объекту метамодели структуры.
	 *
	 * @param type Тип значения.
	 * @param layout Раскладка полей структуры.
	 * @param eObject Объект метамодели, представляющей структуру.
	 * @param sourceObject Объект исходного текста-источника, где описываются поля.
	 * @param sourceFeature Особенность модели с полями.
	 * @param environments Типы окружения.
	 * @param restriction Ограничения доступа к данным, если они есть.
	 *
	 * @return Значение структуры
	 */
	private static StructureValueRtMetadata produceStructure(IG5StructuralType type,
			IStructureLayoutExRtMetadata layout, EObject eObject, EObject sourceObject,
			EStructuralFeature sourceFeature, Collection<? extends IEnvironmentType> environments,
			AccessRestriction restriction, ContextWrapper ctx)
	{
		var builder = StructureValueRtMetadata.builder().setType(type);
		// Здесь осталось произвести внутренние значения полей.
		Set<IFieldExRtMetadata> noValueFields = new LinkedHashSet<>(layout.fields().size());
		for (IFieldExRtMetadata field : layout.fieldsMd()) {
			Value fieldValue = produceFieldValue(eObject, field, environments, restriction, ctx);
			// Fields without a value are left out of the builder and collected for a single
			// combined error.
			if (fieldValue == null) {
				noValueFields.add(field);
			} else {
				builder.addField(field.names(), fieldValue);
			}
		}

		if (!noValueFields.isEmpty()) {
			// В зависимости от количества отсутствующих значений генерируем разные сообщения об ошибках.
			if (noValueFields.size() == 1) {
				IFieldExRtMetadata field = noValueFields.iterator().next();
				ctx.getDiagnostics().addError(sourceObject, sourceFeature, IMessageList.Messages
						.there_is_no_value_for_field(field.names().getName(ctx.getLanguage())));
			} else {
				String list = StreamSupport.stream(noValueFields)
						.map(f -> f.names().getName(ctx.getLanguage()))
						.sorted()
						.collect(Collectors.joining(", ")); // NON-NLS-1
				ctx.getDiagnostics().addError(sourceObject, sourceFeature,
						IMessageList.Messages.there_are_no_values_for_fields(list));
			}
		}
		// The structure is built even when some fields are missing values; the errors are the only
		// signal.
		return builder.build();
	}

	/**
	 * Создать значение поля структуры из <code>eObject</code> или сгенерировать его по типам поля.
	 *
	 * @param eObject Объект метамодели-источник значения.
	 * @param fieldLayout Раскладка поля структуры.
	 * @param environments Типы окружения.
	 * @param restriction Ограничения доступа к значениям.
	 * @param ctx Контекст преобразователя.
	 *
	 * @return Значение поля или <code>null</code>, если его не удалось получить.
	 */
	@SuppressWarnings("null")
	private static Value produceFieldValue(EObject eObject, IFieldExRtMetadata fieldLayout,
			Collection<? extends IEnvironmentType> environments, AccessRestriction restriction, ContextWrapper ctx)
	{
		// The feature is looked up by the field's English name; a field with no matching feature
		// is treated as having no value.
		EStructuralFeature feature = eObject.eClass().getEStructuralFeature(fieldLayout.names().enName());
		Object value = feature != null ? eObject.eGet(feature) : null;
		if (value == null) {
			// For an absent value, the layout's initial value wins; otherwise a value is generated
			// from the field types.
			if (fieldLayout.initValue() != null) {
				// Начальное значение поля из раскладки.
				return fieldLayout.initValue();
			}
			Value fieldValue = ctx.generateFromSet(fieldLayout.types());
			if (fieldValue != null) {
				// Each primary facet is converted to its implicit-value form before being applied
				// to the generated value.
				List implicitFacets = StreamSupport.stream(fieldLayout.primaryFacets())
						.map(IValueFacetRtMetadata::forImplicitValue)
						.collect(Collectors.toList());
				// If applying facets throws, fieldValue keeps the generated value from before
				// applyFacets.
				try {
					fieldValue = ctx.getValidator().applyFacets(implicitFacets, fieldValue);
				} catch (@SuppressWarnings("unused") FacetViolationsException e) {
					// Нарушения фасетов здесь не сообщаются.
				}
				return fieldValue;
			}
			return null;
		}
		// The parameter is reassigned only for this call, so other fields still see the caller's
		// restriction.
		if (fieldLayout.isReadOnly()) {
			restriction = restriction.orElse(readOnlyFieldError);
		}
		// The explicit value is generated against the field's types and primary facets, with
		// diagnostics anchored to the object's feature.
		Value fieldValue = ctx.generateNullable(value, eObject, feature, fieldLayout.types(), fieldLayout.primaryFacets(),
				environments, restriction);
		if (fieldValue != null) {
			return fieldValue;
		}
		// If the explicit value fails, this falls back to a type-generated value with implicit
		// facets, as in the absent case; null results only when that fails too.
		fieldValue = ctx.generateFromSet(fieldLayout.types());
		if (fieldValue != null) {
			// Значение не получено, используется значение, сгенерированное по типам поля.
			List implicitFacets = StreamSupport.stream(fieldLayout.primaryFacets())
					.map(IValueFacetRtMetadata::forImplicitValue)
					.collect(Collectors.toList());
			try {
				fieldValue = ctx.getValidator().applyFacets(implicitFacets, fieldValue);
			} catch (@SuppressWarnings("unused") FacetViolationsException e) {
				// Нарушения фасетов здесь не сообщаются.
			}
		}
		return fieldValue;
	}
}
