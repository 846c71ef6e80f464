/*
 * Each test sets the shared static TestPlugin.production to a lambda that receives the generated
 * element and the generator services, then generates a Sales project whose Catalog Orders has its
 * attributes written as YAML lines, and checks the errors, warnings, written metadata paths or
 * values that the lambda collected. Because production is static, resetPlugin puts back a no-op
 * after every test so that one test's lambda cannot run in the next. The validate and number
 * helpers and the StoredRecord type are shared by several tests.
 */
package com.e1c.g5rt.appengine.core.mdd.generator;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.e1c.g5.datalayer.types.StringTypeQualifier;
import com.e1c.g5rt.appengine.core.datalayer.common.fts.IFtsFieldRtMetadata;
import com.e1c.g5rt.appengine.core.datalayer.common.migration.MigrationParametersMetadataBuilder.MigrationParametersMetadata;
import com.e1c.g5rt.appengine.core.datalayer.common.schema.struct.StructSchemaFactory.StructureSchema;
import com.e1c.g5rt.appengine.core.designtime.model.Attribute;
import com.e1c.g5rt.appengine.core.designtime.model.FacetAttribute;
import com.e1c.g5rt.appengine.core.designtime.model.ModelPackage;
import com.e1c.g5rt.appengine.core.designtime.model.NativeModelObject;
import com.e1c.g5rt.appengine.core.mdd.common.environments.StandardEnvironments;
import com.e1c.g5rt.appengine.core.mdd.common.struct.md.IFieldExRtMetadata;
import com.e1c.g5rt.appengine.core.mdd.common.struct.md.IStructureLayoutExRtMetadata;
import com.e1c.g5rt.appengine.core.mdd.common.struct.storable.StorableStructSpec;
import com.e1c.g5rt.appengine.core.mdd.common.struct.storable.StorableStructure;
import com.e1c.g5rt.appengine.core.mdd.common.struct.storable.md.IStorableStructureFieldExRtMetadata;
import com.e1c.g5rt.appengine.core.mdd.common.struct.storable.md.StorableStructureFieldExRtMetadataBuilder;
import com.e1c.g5rt.appengine.core.mdd.common.struct.storable.md.StorableStructureLayoutExRtMetadataBuilder;
import com.e1c.g5rt.appengine.core.mdd.common.value.RangeValueRtMetadataBuilder.RangeValueRtMetadata;
import com.e1c.g5rt.appengine.core.mdd.common.value.StructureValueRtMetadata;
import com.e1c.g5rt.appengine.core.mdd.common.value.Value;
import com.e1c.g5rt.appengine.core.mdd.common.value.ValueRtMetadataFactory;
import com.e1c.g5rt.appengine.core.mdd.generator.services.MddGeneratorServices;
import com.e1c.g5rt.appengine.core.mdd.generator.spi.DescriptorGenerator;
import com.e1c.g5rt.appengine.core.mdd.generator.validation.AttributeValidator;
import com.e1c.g5rt.appengine.core.mdd.generator.validation.EnvironmentAvailability;
import com.e1c.g5rt.appengine.core.mdd.generator.validation.FtsSettingsValidator;
import com.e1c.g5rt.appengine.core.mdd.generator.validation.StorableAttrValidator;
import com.e1c.g5rt.appengine.core.mdd.generator.validation.StorableAttrValidator.ValidatedAttr;
import com.e1c.g5rt.appengine.core.mdd.model.id.RtMetadataPath;
import com.e1c.g5rt.types.G5SimpleType;
import com.e1c.g5rt.types.utils.QNames;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * An element plug-in's use of the generator's services, through the test plug-in on a Catalog whose attributes are
 * written in YAML.
 */
class ElementPluginTest
{
	/**
	 * Fixed catalog id, put into the YAML by run and expected again in the StructSchema and
	 * Migration metadata paths.
	 */
	static final String ID = "11111111-1111-1111-1111-111111111111";

	@AfterEach
	void resetPlugin()
	{
		// No-op production, so a later generation does nothing unless a test sets its own lambda.
		TestPlugin.production = (element, services) -> {
		};
	}

	/** The Sales project with the Catalog Sales::Orders of the given attribute lines and the module's code. */
	static ProjectRun run(String code, String... attributes)
	{
		// The subsystem file is empty; for run("", "{name: Qty, type: Number}") the catalog text
		// is "type: Catalog\nid: 1111…\nattributes:\n  - {name: Qty, type: Number}\n", each
		// further attribute getting its own "  - " line.
		return new ProjectRun("Sales/Subsystem.yaml", "", "Sales/Orders.yaml",
			"type: Catalog\nid: " + ID + "\nattributes:\n  - " + String.join("\n  - ", attributes) + "\n",
			"Sales/Orders.xbsl", code).generate();
	}

	/**
	 * Validates every attribute of the element, in declaration order, against the element's
	 * namespaces and returns what the validator built from them.
	 */
	static Collection<ValidatedAttr<Attribute>> validate(NativeModelObject element, MddGeneratorServices services)
	{
		// The validator must know the namespaces before attributes are added.
		StorableAttrValidator<Attribute> validator = new StorableAttrValidator<Attribute>(services)
			.withNamespace(element.getNamespaces());
		element.getAttributes().forEach(validator::addAttr);
		return validator.buildValidatedAttrs();
	}

	@Test
	void duplicateNamesAndIdsAndUnstorableTypeAreReported()
	{
		TestPlugin.production = ElementPluginTest::validate;
		// Code and code differ only in case, so they are reported both as a reused name and as a
		// case-only difference; Code and Other share id 2222…; the map type is refused as
		// storable.
		ProjectRun run = run("", "{name: Code, type: String, id: 22222222-2222-2222-2222-222222222222}",
			"{name: code, type: String}", "{name: Other, type: Number, id: 22222222-2222-2222-2222-222222222222}",
			"{name: Weights, type: 'ReadableMap<String, Number>'}");
		assertEquals(List.of("The attribute name code is used twice in Sales::Orders",
			"Id of attribute 'Code' is not unique", "Id of attribute 'Other' is not unique",
			"Name of attribute 'Code' differs from 'code' only in case",
			"Name of attribute 'code' differs from 'Code' only in case",
			"Type ReadableMap<String, Number> cannot be used in a storable attribute"), run.errors());
	}

	@Test
	void valuesComeWithTheirPartsAndRepeatedKeysAndItemsAreReported()
	{
		Map<String, Value> values = new LinkedHashMap<>();
		// Turns each attribute's default into a Value checked against its types and facets for the
		// server environment with permissive access, keyed by attribute name in declaration order.
		TestPlugin.production = (element, services) -> element.getAttributes().forEach(attr -> values.put(
			attr.getName(), services.createValueWithFacets(((FacetAttribute)attr).getDefaultValue(), attr,
				ModelPackage.Literals.ATTRIBUTE__DEFAULT_VALUE, attr.getTypes(), element.getNamespaces().en(), List.of(),
				List.of(StandardEnvironments.SERVER), AccessRestriction.permissive())));
		// The module code declares the structure Point that the Where attribute uses.
		ProjectRun run = run("structure Point\n    x: Number\n    y: Number\n;\n",
			"{name: Names, type: 'ReadableMap<Number, String>', default: {1: one, 1.0: uno}}",
			"{name: Tags, type: 'ReadableSet<String>', default: [a, b, a]}",
			"{name: Span, type: 'ClosedRange<Number>', default: {from: 1, to: 10}}",
			"{name: Where, type: 'Sales::Point', default: {x: 1, y: 2.5}}",
			"{name: Counter, type: Number, default: '=42'}");

		// Keys 1 and 1.0 count as the same map key, and the repeated item a in Tags is reported;
		// the other defaults raise no error.
		assertEquals(List.of("Keys in map are not unique: 1", "Values in set are not unique: a"), run.errors());
		RangeValueRtMetadata span = (RangeValueRtMetadata)values.get("Span");
		// The range default keeps its bounds as constants, from 1 to 10.
		assertEquals(List.of(number("1"), number("10")), List.of(span.from(), span.to()));
		Map<String, Value> fields = new LinkedHashMap<>();
		((StructureValueRtMetadata)values.get("Where")).fields().forEach((name, value) -> fields.put(name.enName(), value));
		assertEquals(Map.of("x", number("1"), "y", number("2.5")), fields);
		// The expression '=42' gives the same constant as the literal 42.
		assertEquals(number("42"), values.get("Counter"));
	}

	@Test
	void storableStructureIsWrittenFromValidatedAttributesWithFacetCutDefaults()
	{
		// Builds a storable structure from validated attributes, as an element plug-in would, and
		// registers it with its layout and full-text search settings.
		TestPlugin.production = (element, services) -> {
			StoredRecord structure = new StoredRecord(element.getQNames(), element.getId());
			List<IStorableStructureFieldExRtMetadata> fields = new ArrayList<>();
			List<IFtsFieldRtMetadata> ftsFields = new ArrayList<>();
			for (ValidatedAttr<Attribute> attr : validate(element, services))
			{
				// Every validated attribute becomes a field carrying its id, names, type set,
				// initial value and primary value facets.
				fields.add(StorableStructureFieldExRtMetadataBuilder.create().setId(attr.attr.getId())
					.setNames(attr.attr.getQNames()).setTypes(attr.typeSet).setInitValue(attr.valueMetadata)
					.setHasInitialValue(true).setPrimaryFacets(attr.facetMetadata.valueFacets).build());
				// Only attributes that carry full-text search metadata go into the search
				// settings.
				if (attr.ftsMetadata != null)
				{
					ftsFields.add(attr.ftsMetadata);
				}
			}
			StructureStorageGenerator.registerStructure(structure, StorableStructureLayoutExRtMetadataBuilder.create()
				.setType(structure).setFieldsMd(fields).build(), null,
				FtsSettingsValidator.registerFtsSettings(structure, null, ftsFields, services), services);
		};
		// Title's default abcdef is cut to maxLength 3 because lengthControl is correct; Qty has
		// no default and is not indexed.
		ProjectRun run = run("", "{name: Title, type: String, default: abcdef, facets: {string: {maxLength: 3, "
			+ "lengthControl: correct}}}", "{name: Qty, type: Number, indexed: false}");

		assertEquals(List.of(), run.errors());
		// The failure message lists every path that was written.
		assertTrue(run.written().containsAll(List.of("StructLayoutEx/Sales::Orders", "StructLayout/Sales::Orders",
			"CfgModelExt/StructuralType_Sales::Orders", "StructSchema/" + ID, "Migration/" + ID,
			"FtsSettings/Sales::Orders")), run.written().toString());
		List<Object> defaults = new ArrayList<>();
		for (IFieldExRtMetadata field : run.store.findRtMetadata(new RtMetadataPath("StructLayoutEx", "Sales::Orders"),
			IStructureLayoutExRtMetadata.class).fieldsMd())
		{
			defaults.add(((ValueRtMetadataFactory)field.initValue()).getRawValue());
		}
		// Title's cut default is abc; Qty gets the number's empty value, zero.
		assertEquals(List.of("abc", BigDecimal.ZERO), defaults);
		StructureSchema schema = run.store.findRtMetadata(new RtMetadataPath("StructSchema", ID), StructureSchema.class);
		// Schema field names are the attribute names prefixed with the namespace, Sales_Title and
		// Sales_Qty.
		assertEquals(List.of("Sales_Title", "Sales_Qty"), schema.fields().stream().map(field -> field.enName()).toList());
		// The maxLength facet of 3 becomes the string qualifier of the Title column.
		assertEquals(List.of(new StringTypeQualifier(3)), schema.fields().get(0).domain().qualifiers());
		// Only Title has the usedInFullTextSearch parameter, since Qty is marked indexed: false.
		assertEquals(List.of("Sales_Title"), run.store.findRtMetadata(new RtMetadataPath("Migration", ID),
			MigrationParametersMetadata.class).fieldsParameters().entrySet().stream()
			.filter(field -> field.getValue().parameters().containsKey("usedInFullTextSearch")).map(Map.Entry::getKey)
			.toList());
	}

	@Test
	void attributeImplementingAPropertyUnderBothItsNamesIsNoDoubleImplementation()
	{
		List<Boolean> matches = new ArrayList<>();
		TestPlugin.production = (element, services) -> {
			Attribute code = element.getAttributes().get(0);
			// the attribute describes the contract property; the property itself is read only when it is missing
			new AttributeValidator<Attribute>(services, StandardEnvironments.SERVER, AttributeValidator.typeTerms())
				.addProperty(null, code).addAttrDefault(code).validatedAttrs().forEach(attr -> matches.add(attr.valid));
		};
		// The attribute has both an English and a Russian name; no warning is expected and the
		// single validated attribute must be valid.
		ProjectRun run = run("", "{name: Code, nameRu: Код, type: String}");

		assertEquals(List.of(), run.result.getWarnings());
		assertEquals(List.of(true), matches);
	}

	@Test
	void typeUnavailableOnAnEnvironmentFailsTheCheckAndVoidPassesIt()
	{
		Map<String, Boolean> available = new LinkedHashMap<>();
		TestPlugin.production = (element, services) -> element.getAttributes().forEach(attr -> available.put(
			attr.getName(), EnvironmentAvailability.checkAvailability(attr, ModelPackage.Literals.ATTRIBUTE__TYPE,
				attr.getTypes(), List.of(StandardEnvironments.CLIENT), services)));
		// The project is built directly so that the catalog can declare environment: server and
		// the module can declare the structure Line.
		ProjectRun run = new ProjectRun("Sales/Subsystem.yaml", "", "Sales/Orders.yaml", "type: Catalog\n"
			+ "environment: server\nattributes:\n  - {name: Nothing, type: Void}\n"
			+ "  - {name: Lines, type: 'Array<Sales::Line>'}\n", "Sales/Orders.xbsl",
			"structure Line\n    x: Number\n;\n").generate();

		// Void passes the check for the client environment, while an array of the module's
		// structure fails it and reports an error.
		assertEquals(Map.of("Nothing", true, "Lines", false), available);
		assertEquals(List.of("Type Sales::Line is not available on environment Client"), run.errors());
	}

	@Test
	void emptyValueOfTypesWithoutOneIsRefused()
	{
		List<Object> values = new ArrayList<>();
		TestPlugin.production = (element, services) -> {
			// The wrapper creates empty values for the element's English namespace.
			DescriptorGenerator.ContextWrapper wrapper = new DescriptorGenerator.ContextWrapper(services,
				element.getNamespaces().en());
			element.getAttributes().forEach(attr -> {
				try
				{
					// Number has an empty value, zero; for the union String|Number the call
					// throws, and the message is recorded instead.
					values.add(wrapper.createEmptyValue(attr.getTypes()));
				}
				catch (IllegalArgumentException e)
				{
					values.add(e.getMessage());
				}
			});
		};
		run("", "{name: Qty, type: Number}", "{name: Either, type: 'String|Number'}");

		assertEquals(List.of(number("0"), "There is no implicit value for types String|Number"), values);
	}

	/**
	 * Constant value metadata for a decimal, so expected values compare equal to the generated
	 * ones.
	 */
	static ValueRtMetadataFactory number(String value)
	{
		return ValueRtMetadataFactory.createConstant(new BigDecimal(value));
	}

	/** The plug-in's own storable type of its element's records. */
	static final class StoredRecord extends G5SimpleType implements StorableStructure, StorableStructSpec
	{
		/**
		 * Unique id returned by getUniqueId; it is set once in the constructor.
		 */
		private final UUID id;

		StoredRecord(QNames names, UUID id)
		{
			super(names);
			// A null id fails here with NullPointerException.
			this.id = Objects.requireNonNull(id);
		}

		@Override
		public StorableStructSpec getSpec()
		{
			// The type is its own storable spec.
			return this;
		}

		@Override
		public UUID getUniqueId()
		{
			return id;
		}
	}
}
