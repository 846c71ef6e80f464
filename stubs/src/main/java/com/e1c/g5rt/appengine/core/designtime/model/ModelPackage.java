// Stand-in for the platform's design-time model EPackage and its literals; only what this module calls.
package com.e1c.g5rt.appengine.core.designtime.model;

import static com.e1c.g5rt.appengine.core.designtime.model.ModelObject.attribute;
import static com.e1c.g5rt.appengine.core.designtime.model.ModelObject.containment;
import static com.e1c.g5rt.appengine.core.designtime.model.ModelObject.newClass;

import com.e1c.g5rt.appengine.core.designtime.xcoreyaml.model.XCoreYamlModel;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EDataType;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.EcorePackage;

/**
 * The package "model", built programmatically; its factory creates the implementations of {@link ModelImpls}.
 * Feature names (for eSet and subclasses) are those given below.
 */
public final class ModelPackage
{
	public static final EPackage eINSTANCE = ModelObject.newPackage("model", "http://e1c.com/g5rt/designtime/model");

	/**
	 * The classes and features of the package.
	 */
	public static final class Literals
	{
		private static final EDataType JAVA = EcorePackage.Literals.EJAVA_OBJECT;
		private static final EDataType STRING = EcorePackage.Literals.ESTRING;
		private static final EDataType BOOLEAN = EcorePackage.Literals.EBOOLEAN;
		private static final EDataType INT = EcorePackage.Literals.EINT;
		private static final EDataType DECIMAL = EcorePackage.Literals.EBIG_DECIMAL;
		private static final EPackage P = eINSTANCE;

		public static final EClass ELEMENT = newClass(P, "Element", NamedElement.class, null);
		public static final EAttribute ELEMENT__NAME = attribute(ELEMENT, "name", STRING, false);
		/** The Russian name; the English one when not set. */
		public static final EAttribute ELEMENT__NAME_RU = attribute(ELEMENT, "nameRu", STRING, false);

		public static final EClass IDENTIFIED = newClass(P, "Identified", Identified.class, null);
		/** A java.util.UUID. */
		public static final EAttribute IDENTIFIED__ID = attribute(IDENTIFIED, "id", JAVA, false);

		public static final EClass IMPORTED_MODULE = newClass(P, "ImportedModule", ImportedModule.class,
				ModelImpls.ImportedModuleImpl::new);
		/** A Namespace. */
		public static final EAttribute IMPORTED_MODULE__NAMESPACE = attribute(IMPORTED_MODULE, "namespace", JAVA, false);

		public static final EClass HANDLER = newClass(P, "Handler", HandlerBearingElement.class,
				ModelImpls.HandlerImpl::new);
		public static final EAttribute HANDLER__EVENT = attribute(HANDLER, "event", STRING, false);
		public static final EAttribute HANDLER__HANDLER_NAME = attribute(HANDLER, "handlerName", STRING, false);

		public static final EClass VALUE_POLICY = newClass(P, "DefaultValuePolicy", Facets.DefaultValuePolicy.class,
				ModelImpls.ValuePolicyImpl::new);
		/** A CheckPolicy. */
		public static final EAttribute VALUE_POLICY__POLICY = attribute(VALUE_POLICY, "policy", JAVA, false);

		public static final EClass STRING_FACET = newClass(P, "StringFacet", StringFacet.class,
				ModelImpls.StringFacetImpl::new);
		public static final EAttribute STRING_FACET__MAX_LENGTH = attribute(STRING_FACET, "maxLength", INT, false);
		/** A LimitsControl; RAISE_ERROR when not set. */
		public static final EAttribute STRING_FACET__LENGTH_CONTROL = attribute(STRING_FACET, "lengthControl", JAVA,
				false);

		public static final EClass NUMBER_FACET = newClass(P, "NumberFacet", NumberFacet.class,
				ModelImpls.NumberFacetImpl::new);
		public static final EAttribute NUMBER_FACET__INTEGER_PART_LENGTH = attribute(NUMBER_FACET, "integerPartLength",
				INT, false);
		public static final EAttribute NUMBER_FACET__FRACTIONAL_PART_LENGTH = attribute(NUMBER_FACET,
				"fractionalPartLength", INT, false);
		public static final EAttribute NUMBER_FACET__MAX_VALUE = attribute(NUMBER_FACET, "maxValue", DECIMAL, false);
		public static final EAttribute NUMBER_FACET__MIN_VALUE = attribute(NUMBER_FACET, "minValue", DECIMAL, false);
		/** A LimitsControl; RAISE_ERROR when not set. */
		public static final EAttribute NUMBER_FACET__LIMIT_VALUES_CONTROL = attribute(NUMBER_FACET,
				"limitValuesControl", JAVA, false);
		/** A LimitsControl; CORRECT when not set. */
		public static final EAttribute NUMBER_FACET__PRECISION_CONTROL = attribute(NUMBER_FACET, "precisionControl",
				JAVA, false);

		public static final EClass FACETS = newClass(P, "Facets", Facets.class, ModelImpls.FacetsImpl::new);
		public static final EReference FACETS__DEFAULT_VALUE_POLICY = containment(FACETS, "defaultValuePolicy",
				VALUE_POLICY, false);
		public static final EReference FACETS__STRING_FACET = containment(FACETS, "stringFacet", STRING_FACET, false);
		public static final EReference FACETS__NUMBER_FACET = containment(FACETS, "numberFacet", NUMBER_FACET, false);

		public static final EClass ATTRIBUTE = newClass(P, "Attribute", FacetAttribute.class,
				ModelImpls.AttributeImpl::new, ELEMENT, IDENTIFIED);
		/** A G5TypeSet; not set means no type written. */
		public static final EAttribute ATTRIBUTE__TYPE = attribute(ATTRIBUTE, "type", JAVA, false);
		public static final EAttribute ATTRIBUTE__MULTIPLE = attribute(ATTRIBUTE, "multiple", BOOLEAN, false);
		public static final EAttribute ATTRIBUTE__EXEMPT = attribute(ATTRIBUTE, "exempt", BOOLEAN, false);
		public static final EAttribute ATTRIBUTE__ALLOW_DUPLICATE_ID = attribute(ATTRIBUTE, "allowDuplicateId",
				BOOLEAN, false);
		/** A Boolean; not set means not specified. */
		public static final EAttribute ATTRIBUTE__INDEXED = attribute(ATTRIBUTE, "indexed",
				EcorePackage.Literals.EBOOLEAN_OBJECT, false);
		/** The raw default value as read (string, number, boolean or a value object). */
		public static final EAttribute ATTRIBUTE__DEFAULT_VALUE = attribute(ATTRIBUTE, "defaultValue", JAVA, false);
		public static final EReference ATTRIBUTE__ARRAY_FACETS = containment(ATTRIBUTE, "arrayFacets", FACETS, false);
		public static final EReference ATTRIBUTE__ITEM_FACETS = containment(ATTRIBUTE, "itemFacets", FACETS, false);

		public static final EClass PROPERTY = newClass(P, "Property", FeatureKey.class, ModelImpls.PropertyImpl::new,
				ELEMENT);

		public static final EClass DESIGN_ELEMENT = newClass(P, "DesignElement", DesignElementModel.class, null,
				ELEMENT, IDENTIFIED, XCoreYamlModel.YAML_MODEL_ELEMENT);
		/** A Term (English and Russian), such as Catalog|Справочник. */
		public static final EAttribute DESIGN_ELEMENT__ELEMENT_TYPE = attribute(DESIGN_ELEMENT, "elementType", JAVA,
				false);
		/** A NamespaceTerm. */
		public static final EAttribute DESIGN_ELEMENT__NAMESPACE_TERM = attribute(DESIGN_ELEMENT, "namespaceTerm", JAVA,
				false);
		/** An EEnvironmentKind; not set means not specified (CLIENT_AND_SERVER is then read). */
		public static final EAttribute DESIGN_ELEMENT__ENVIRONMENT = attribute(DESIGN_ELEMENT, "environment", JAVA,
				false);
		public static final EReference DESIGN_ELEMENT__IMPORTS = containment(DESIGN_ELEMENT, "imports", IMPORTED_MODULE,
				true);
		public static final EReference DESIGN_ELEMENT__ATTRIBUTES = containment(DESIGN_ELEMENT, "attributes", ATTRIBUTE,
				true);
		public static final EReference DESIGN_ELEMENT__HANDLERS = containment(DESIGN_ELEMENT, "handlers", HANDLER, true);

		public static final EClass NATIVE_OBJECT = newClass(P, "NativeObject", NativeModelObject.class,
				ModelImpls.NativeObjectImpl::new, DESIGN_ELEMENT);
		/** A VisibilityScope. */
		public static final EAttribute NATIVE_OBJECT__VISIBILITY_SCOPE = attribute(NATIVE_OBJECT, "visibilityScope",
				JAVA, false);

		public static final EClass MODEL_ROOT = newClass(P, "ModelRoot", DesignModelRoot.class,
				ModelImpls.ModelRootImpl::new, NATIVE_OBJECT);

		public static final EClass MODULE_BUILDER = newClass(P, "ModuleBuilder", ModuleDescriptorBuilder.class,
				ModelImpls.ModuleBuilderImpl::new, NATIVE_OBJECT);
		/** A TypeCategory. */
		public static final EAttribute MODULE_BUILDER__OWNER_TYPE = attribute(MODULE_BUILDER, "ownerType", JAVA, false);
		/** A ModuleInfo. */
		public static final EAttribute MODULE_BUILDER__MODULE_INFO = attribute(MODULE_BUILDER, "moduleInfo", JAVA,
				false);

		public static final EClass EXTERNAL_OBJECT = newClass(P, "ExternalObject", ExternalObjectModel.class,
				ModelImpls.ExternalObjectImpl::new, DESIGN_ELEMENT);
		/** The namespace (as a string) of the native object this one extends. */
		public static final EAttribute EXTERNAL_OBJECT__NATIVE_PACKAGE = attribute(EXTERNAL_OBJECT, "nativePackage",
				STRING, false);

		public static final EClass PROJECT = newClass(P, "Project", ObjectModel.class, ModelImpls.ProjectImpl::new,
				ELEMENT, IDENTIFIED);
		public static final EAttribute PROJECT__TITLE = attribute(PROJECT, "title", STRING, false);
		public static final EAttribute PROJECT__DESCRIPTION = attribute(PROJECT, "description", STRING, false);
		public static final EAttribute PROJECT__DEVELOPER = attribute(PROJECT, "developer", STRING, false);
		public static final EAttribute PROJECT__VERSION = attribute(PROJECT, "version", STRING, false);
		public static final EAttribute PROJECT__MIN_VERSION = attribute(PROJECT, "minVersion", STRING, false);
		/** The presentation of a compatibility mode. */
		public static final EAttribute PROJECT__COMPATIBILITY_MODE = attribute(PROJECT, "compatibilityMode", STRING,
				false);
		/** A LanguageCodeG5Enum. */
		public static final EAttribute PROJECT__DEFAULT_LANGUAGE = attribute(PROJECT, "defaultLanguage", JAVA, false);
		/** LanguageCodeG5Enum values. */
		public static final EAttribute PROJECT__LOCALIZATION_LANGUAGES = attribute(PROJECT, "localizationLanguages",
				JAVA, true);

		public static final EClass MODULE_DESCRIPTOR = newClass(P, "ModuleDescriptor", ModuleDescriptor.class,
				ModelImpls.ModuleDescriptorImpl::new);
		/** A Namespace. */
		public static final EAttribute MODULE_DESCRIPTOR__NAMESPACE = attribute(MODULE_DESCRIPTOR, "namespace", JAVA,
				false);
		public static final EReference MODULE_DESCRIPTOR__USINGS = containment(MODULE_DESCRIPTOR, "usings",
				IMPORTED_MODULE, true);

		public static final EClass LOCALIZED_DEFINITION = newClass(P, "LocalizedDefinition", LocalizedDefinition.class,
				ModelImpls.LocalizedDefinitionImpl::new);
		/** A LocalizationInfo. */
		public static final EAttribute LOCALIZED_DEFINITION__LOCALIZATION_INFO = attribute(LOCALIZED_DEFINITION,
				"localizationInfo", JAVA, false);

		/** Values: "type" holds the generic IG5Type of the value. */
		public static final EClass VALUE = newClass(P, "Value", null, null);
		public static final EAttribute VALUE__TYPE = attribute(VALUE, "type", JAVA, false);

		public static final EClass COLLECTION_VALUE = newClass(P, "CollectionValue", CollectionValue.class,
				ModelImpls.CollectionValueImpl::new, VALUE);
		public static final EAttribute COLLECTION_VALUE__ITEMS = attribute(COLLECTION_VALUE, "items", JAVA, true);

		public static final EClass SET_VALUE = newClass(P, "SetValue", SetValue.class, ModelImpls.SetValueImpl::new,
				VALUE);
		public static final EAttribute SET_VALUE__ITEMS = attribute(SET_VALUE, "items", JAVA, true);

		public static final EClass MAP_ENTRY = newClass(P, "MapEntry", MapEntry.class, ModelImpls.MapEntryImpl::new);
		public static final EAttribute MAP_KEY = attribute(MAP_ENTRY, "key", JAVA, false);
		public static final EAttribute MAP_VALUE = attribute(MAP_ENTRY, "value", JAVA, false);

		public static final EClass MAP = newClass(P, "MapValue", MapValue.class, ModelImpls.MapValueImpl::new, VALUE);
		public static final EReference MAP__ENTRIES = containment(MAP, "entries", MAP_ENTRY, true);

		public static final EClass RANGE_VALUE = newClass(P, "RangeValue", RangeValue.class,
				ModelImpls.RangeValueImpl::new, VALUE);
		public static final EAttribute RANGE_FROM = attribute(RANGE_VALUE, "from", JAVA, false);
		public static final EAttribute RANGE_TO = attribute(RANGE_VALUE, "to", JAVA, false);

		public static final EClass CLOSED_RANGE_VALUE = newClass(P, "ClosedRangeValue", ClosedRangeValue.class,
				ModelImpls.ClosedRangeValueImpl::new, RANGE_VALUE);

		private Literals()
		{
		}
	}

	private ModelPackage()
	{
	}
}
