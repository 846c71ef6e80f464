/*
 * Builds the texts of the generator's user messages. Most methods fill a MessageFormat pattern
 * with their arguments through one shared helper, while those without arguments return a fixed
 * sentence. Each method returns a new string and holds no state, so the messages can be built from
 * any thread.
 */
package com.e1c.g5rt.appengine.core.mdd.generator;

import java.text.MessageFormat;

/**
 * The generator's messages to the user.
 */
public interface IMessageList
{
	/**
	 * A holder of static methods that is nested in the interface, so callers reach it as
	 * IMessageList.Messages.
	 */
	final class Messages
	{
		/**
		 * Private, so the holder is never instantiated.
		 */
		private Messages()
		{
		}

		/**
		 * A worked example: name "code" and namespaces "[a, b]" give "Attribute name 'code' is
		 * ambiguous, possible namespaces: [a, b]". In the pattern, the doubled quotes print as one
		 * quote, and the namespaces object is written through its toString.
		 */
		public static String ambiguous_attr_name__0__possible_ns__1(Object name, Object namespaces)
		{
			return format("Attribute name ''{0}'' is ambiguous, possible namespaces: {1}", name, namespaces);
		}

		public static String app_developer_should_be_shorted_than__0__characters(Object length)
		{
			// Numbers are formatted by MessageFormat with the default locale. In an English
			// locale, a length of 1500 prints as "1,500" and not "1500".
			return format("Application developer should be shorter than {0} characters", length);
		}

		public static String app_id_should_be_specified()
		{
			// A fixed sentence returned as it stands, with no MessageFormat pass, so quote
			// characters in it would need no doubling.
			return "Application id should be specified";
		}

		public static String app_title_should_be_shorted_than__0__characters(Object length)
		{
			return format("Application title should be shorter than {0} characters", length);
		}

		public static String app_title_should_be_specified()
		{
			return "Application title should be specified";
		}

		public static String app_version_should_be_specified()
		{
			return "Application version should be specified";
		}

		public static String applied_version__0__lower_than_minimal(Object version, Object element)
		{
			// The version is argument 0 and the element argument 1, so (2, "Catalog") gives
			// "Version 2 of 'Catalog' is lower than the minimal version".
			return format("Version {0} of ''{1}'' is lower than the minimal version", version, element);
		}

		public static String array_storable_attr_can_not_be_compound()
		{
			return "An array storable attribute cannot be of a compound type";
		}

		public static String attr_implements_two_props_from_contract(Object attr, Object first, Object second)
		{
			// All three names are quoted. For example, ("price", "cost", "amount") gives
			// "Attribute 'price' implements two contract properties: 'cost' and 'amount'".
			return format("Attribute ''{0}'' implements two contract properties: ''{1}'' and ''{2}''", attr, first, second);
		}

		public static String attr_not_found(Object name)
		{
			return format("Attribute ''{0}'' not found", name);
		}

		public static String attr_read_only_flag_is_forbidden(Object attr, Object contract)
		{
			return format("Read-only flag of attribute ''{0}'' is forbidden by contract ''{1}''", attr, contract);
		}

		public static String attr_type_is_not_compatible_with_contract_attr_type(Object attr, Object type, Object contract, Object contractType)
		{
			// The pattern uses the arguments out of order, with the type before the attribute. For
			// example, ("price", Number, "Priced", String) gives "Type Number of attribute 'price'
			// is not compatible with type String of contract 'Priced'".
			return format("Type {1} of attribute ''{0}'' is not compatible with type {3} of contract ''{2}''", attr, type, contract, contractType);
		}

		public static String cannot_set_item_facet_for_non_array_attribute__0(Object attr)
		{
			return format("Cannot set an item facet for non-array attribute ''{0}''", attr);
		}

		public static String cannot_set_number_facet_for_nonnumber_attribute__0(Object attr)
		{
			return format("Cannot set a number facet for non-number attribute ''{0}''", attr);
		}

		public static String cannot_set_string_facet_for_nonstring_attribute__0(Object attr)
		{
			return format("Cannot set a string facet for non-string attribute ''{0}''", attr);
		}

		public static String cannot_use_in_fts_structural_type_without_indexed_fields(Object type)
		{
			return format("Structural type {0} without indexed fields cannot be used in full-text search", type);
		}

		public static String cannot_use_type_in_array_in_storable_attr(Object type)
		{
			return format("Type {0} cannot be used in an array of a storable attribute", type);
		}

		public static String cannot_use_type_in_fts(Object types)
		{
			// The types argument is printed as one value. A list passed here appears in the form
			// of its toString, brackets included.
			return format("Types {0} cannot be used in full-text search", types);
		}

		public static String cannot_use_type_in_storable_attr(Object type)
		{
			return format("Type {0} cannot be used in a storable attribute", type);
		}

		public static String cannot_use_unknown_in_storable_attr(Object type)
		{
			// Its text is the same as that of cannot_use_type_in_storable_attr, so the two methods
			// are told apart only at the call site.
			return format("Type {0} cannot be used in a storable attribute", type);
		}

		public static String closed_range_requires_both_bounds(Object type)
		{
			return format("Closed range {0} requires both bounds", type);
		}

		public static String compatibility_mode_not_specified()
		{
			return "Compatibility mode is not specified";
		}

		public static String compound_type_that_contains_both_date_and_dateTime_is_not_allowed(Object date, Object dateTime)
		{
			// The two arguments are the two types as the caller names them, printed in the order
			// given, without quotes.
			return format("A compound type that contains both {0} and {1} is not allowed", date, dateTime);
		}

		public static String contract_property_missing(Object property, Object attr)
		{
			return format("Contract property ''{0}'' is missing in ''{1}''", property, attr);
		}

		public static String data_binding_is_allowed_only_in_client_types()
		{
			return "Data binding is allowed only in client types";
		}

		public static String data_bindings_are_not_allowed_for_project_element(Object element)
		{
			return format("Data bindings are not allowed for project element ''{0}''", element);
		}

		public static String data_bindings_are_not_allowed_for_read_only_structure_field()
		{
			return "Data bindings are not allowed for a read-only structure field";
		}

		public static String data_bindings_are_not_allowed_for_structure_field_with_facets()
		{
			return "Data bindings are not allowed for a structure field with facets";
		}

		public static String data_bindings_are_not_allowed_in_map_keys()
		{
			return "Data bindings are not allowed in map keys";
		}

		public static String data_bindings_are_not_allowed_in_set_items()
		{
			return "Data bindings are not allowed in set items";
		}

		public static String default_value_facet_violation(Object violations)
		{
			// The violations object is written through its toString after the colon, whatever
			// collection the caller passes.
			return format("Default value violates facets: {0}", violations);
		}

		public static String duplicate_constant(Object name, Object locations)
		{
			// The locations argument is printed after the colon as one value. For example, ("MAX",
			// "[a, b]") gives "Duplicate constant 'MAX': [a, b]".
			return format("Duplicate constant ''{0}'': {1}", name, locations);
		}

		public static String duplicate_localization_language()
		{
			return "Duplicate localization language";
		}

		public static String duplicate_method(Object name, Object locations)
		{
			return format("Duplicate method ''{0}'': {1}", name, locations);
		}

		public static String environment_not_specified()
		{
			return "Environment is not specified";
		}

		public static String external_object_not_set_native_package(Object object)
		{
			return format("Native package of external object ''{0}'' is not set", object);
		}

		public static String forbidden_attr_name(Object attr)
		{
			return format("Attribute name ''{0}'' is forbidden", attr);
		}

		public static String fractional_part_length_cannot_be_less_then_zero()
		{
			return "Fractional part length cannot be less than zero";
		}

		public static String implicit_loop(Object loop)
		{
			return format("Implicit loop: {0}", loop);
		}

		public static String integer_part_length_cannot_be_less_then_zero()
		{
			return "Integer part length cannot be less than zero";
		}

		public static String invalid_default_value_type(Object types)
		{
			return format("Invalid default value type, expected {0}", types);
		}

		public static String length_cannot_be_equals_to_zero()
		{
			return "Length cannot be equal to zero";
		}

		public static String length_is_too_big(Object max)
		{
			// As with every numeric argument, the maximum is formatted for the default locale, so
			// a large value may carry grouping separators.
			return format("Length is too big, the maximum is {0}", max);
		}

		public static String max_length_cannot_be_less_than_zero()
		{
			return "Maximum length cannot be less than zero";
		}

		public static String max_value_cannot_be_greater_than_max_value_for_this_facet(Object max)
		{
			return format("Maximum value cannot be greater than {0} for this facet", max);
		}

		public static String meth__0__is_ambiguous_possible_namespaces__1(Object method, Object namespaces)
		{
			return format("Method ''{0}'' is ambiguous, possible namespaces: {1}", method, namespaces);
		}

		public static String method__0__not_found(Object method)
		{
			return format("Method ''{0}'' not found", method);
		}

		public static String method__0__not_suitable_for_signature(Object method, Object signature)
		{
			return format("Method ''{0}'' is not suitable for signature {1}", method, signature);
		}

		public static String method_will_execute_on_client(Object env, Object server)
		{
			// The environment where the method runs comes first and the one it was expected on
			// second, neither of them quoted.
			return format("Method will execute on {0}, not on {1}", env, server);
		}

		public static String min_value_cannot_be_greater_than_max()
		{
			return "Minimum value cannot be greater than the maximum";
		}

		public static String min_value_cannot_be_less_than_min_value_for_this_facet(Object min)
		{
			return format("Minimum value cannot be less than {0} for this facet", min);
		}

		public static String min_ver_must_be_greater_than_current()
		{
			return "Minimal version must not be greater than the current version";
		}

		public static String modifier__0__can_be_used_only_with__1(Object modifier, Object other)
		{
			return format("Modifier {0} can be used only with {1}", modifier, other);
		}

		public static String modifier__0__can_not_be_used_in_env__1(Object modifier, Object env)
		{
			return format("Modifier {0} cannot be used in environment {1}", modifier, env);
		}

		public static String name_of__attr_0__not_unique(Object attr)
		{
			return format("Name of attribute ''{0}'' is not unique", attr);
		}

		public static String name_of_attr_is_not_unique_ignore_case(Object attr, Object other)
		{
			// Only the first name is quoted. The second name is printed bare after "from".
			return format("Name of attribute ''{0}'' differs from {1} only in case", attr, other);
		}

		public static String native_object_not_visible(Object object)
		{
			return format("Native object ''{0}'' is not visible", object);
		}

		public static String native_object_subsystem__0__is_not_using(Object subsystem)
		{
			// The subsystem is printed without quotes, through its toString.
			return format("Subsystem {0} of the native object is not used", subsystem);
		}

		public static String no_id()
		{
			return "Id is not set";
		}

		public static String not_unique_keys_in_map(Object key)
		{
			return format("Keys in map are not unique: {0}", key);
		}

		public static String not_unique_values_in_set(Object value)
		{
			return format("Values in set are not unique: {0}", value);
		}

		public static String raw_instance()
		{
			return "A raw instance is not allowed";
		}

		public static String resource_links_are_not_allowed_in_attributes()
		{
			return "Resource links are not allowed in attributes";
		}

		public static String several_methods__0__and__1__for_one_handler(Object first, Object second)
		{
			return format("Several methods ''{0}'' and ''{1}'' for one handler", first, second);
		}

		public static String storable_types_loop(Object loop)
		{
			return format("Storable types loop: {0}", loop);
		}

		public static String str__0__is_not_a_valid_app_version(Object version)
		{
			return format("''{0}'' is not a valid application version", version);
		}

		public static String there_are_no_values_for_fields(Object fields)
		{
			return format("There are no values for fields {0}", fields);
		}

		public static String there_is_no_default_value_for_type__0(Object type, Object undefined)
		{
			// The undefined argument names the type to add. For example, (Date, Undefined) gives
			// "There is no default value for type Date; add Undefined to the types".
			return format("There is no default value for type {0}; add {1} to the types", type, undefined);
		}

		public static String there_is_no_default_value_for_types__0(Object types, Object undefined)
		{
			// The plural form of the previous message. The types object is printed as one value in
			// the place where the singular form prints a single type.
			return format("There is no default value for types {0}; add {1} to the types", types, undefined);
		}

		public static String there_is_no_value_for_field(Object field)
		{
			return format("There is no value for field ''{0}''", field);
		}

		public static String type__0__is_not_available_on_environment__1(Object type, Object env)
		{
			return format("Type {0} is not available on environment {1}", type, env);
		}

		public static String type_not_set()
		{
			return "Type is not set";
		}

		public static String unexpected_default_language()
		{
			return "Default language is not among the supported languages";
		}

		public static String unknown_compatibility_mode__0(Object mode)
		{
			return format("Unknown compatibility mode {0}", mode);
		}

		public static String unknown_default_language()
		{
			return "Unknown default language";
		}

		public static String unknown_list_of_supported_languages()
		{
			return "Unknown list of supported languages";
		}

		public static String unknown_namespace_imports(Object namespace)
		{
			// A null namespace is printed by MessageFormat as the word null and does not throw.
			return format("Unknown namespace imported: {0}", namespace);
		}

		public static String unknown_project_object_name(Object name)
		{
			return format("Unknown project object ''{0}''", name);
		}

		public static String unknown_subsystem_usings(Object subsystem)
		{
			return format("Unknown subsystem used: {0}", subsystem);
		}

		public static String uuid_of_attr__0__not_unique(Object attr)
		{
			return format("Id of attribute ''{0}'' is not unique", attr);
		}

		public static String value_facet_violation(Object violations)
		{
			return format("Value violates facets: {0}", violations);
		}

		public static String value_loop(Object loop)
		{
			return format("Value loop: {0}", loop);
		}

		/**
		 * Every parameterised message goes through this helper. In the patterns, '' prints one
		 * quote and {n} is replaced by argument n: a Number goes through the locale's number
		 * format, a null prints as null, and any other object goes through its toString. A
		 * placeholder whose index has no argument stays in the text as written.
		 */
		private static String format(String pattern, Object... arguments)
		{
			return MessageFormat.format(pattern, arguments);
		}
	}
}
