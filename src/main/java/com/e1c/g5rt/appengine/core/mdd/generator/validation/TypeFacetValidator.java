/*
 * Validates the string and number facets of an attribute against its type set and turns them into
 * runtime facet metadata. buildFacets picks which facet block applies: item facets for a single
 * array type, the attribute's array facets otherwise. It reports facets that do not match the
 * types, builds restrict-default facets and adds a string or number value facet whenever those
 * types are present. Missing or invalid facets fall back to shared defaults instead of aborting.
 * buildTypeQualifiers later maps value facets to string and number type qualifiers.
 */
package com.e1c.g5rt.appengine.core.mdd.generator.validation;

import com.e1c.annotations.Nullable;
import com.e1c.g5.datalayer.types.ITypeQualifier;
import com.e1c.g5.datalayer.types.NumberTypeQualifier;
import com.e1c.g5.datalayer.types.StringTypeQualifier;
import com.e1c.g5rt.appengine.core.designtime.diagnostics.DiagnosticReporter;
import com.e1c.g5rt.appengine.core.designtime.model.Attribute;
import com.e1c.g5rt.appengine.core.designtime.model.CheckPolicy;
import com.e1c.g5rt.appengine.core.designtime.model.DesignModelFactory;
import com.e1c.g5rt.appengine.core.designtime.model.Diagnostics;
import com.e1c.g5rt.appengine.core.designtime.model.Facets;
import com.e1c.g5rt.appengine.core.designtime.model.NumberFacet;
import com.e1c.g5rt.appengine.core.designtime.model.StringFacet;
import com.e1c.g5rt.appengine.core.mdd.common.facets.INumberValueFacetRtMetadata;
import com.e1c.g5rt.appengine.core.mdd.common.facets.IRestrictDefaultValueFacetRtMetadata;
import com.e1c.g5rt.appengine.core.mdd.common.facets.IStringValueFacetRtMetadata;
import com.e1c.g5rt.appengine.core.mdd.common.facets.IValueFacetRtMetadata;
import com.e1c.g5rt.appengine.core.mdd.common.facets.NumberValueFacetRtMetadataBuilder;
import com.e1c.g5rt.appengine.core.mdd.common.facets.StringValueFacetRtMetadataBuilder;
import com.e1c.g5rt.appengine.core.mdd.generator.IMessageList;
import com.e1c.g5rt.appengine.core.mdd.generator.services.MddGeneratorServices;
import com.e1c.g5rt.types.G5GenType;
import com.e1c.g5rt.types.G5TypeSet;
import com.e1c.g5rt.types.IG5Type;
import com.e1c.g5rt.types.base.NumberG5Type;
import com.e1c.g5rt.types.base.StringG5Type;
import com.e1c.g5rt.types.base.UndefinedG5Type;
import com.e1c.g5rt.types.collections.ArrayG5Type;
import com.e1c.g5rt.types.facets.LimitsControl;
import com.e1c.g5rt.types.facets.NumberValueFacet;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import java8.util.Objects;
import java8.util.stream.Collectors;
import java8.util.stream.StreamSupport;

import org.eclipse.emf.ecore.EStructuralFeature;

/**
 * Validates type facets and builds their runtime metadata.
 * @see StringFacet
 * @see NumberFacet
 */
public final class TypeFacetValidator {

	/**
	 * Validation result
	 */
	public static final class ValidationResult {
		
		/**
		 * Shared result with no facets of either kind.
		 */
		public static ValidationResult empty = new ValidationResult(Collections.emptyList(), Collections.emptyList());

		public final Collection<IValueFacetRtMetadata> valueFacets;
		public final Collection<IValueFacetRtMetadata> restrictFacets;

		public ValidationResult(Collection<IValueFacetRtMetadata> valueFacets, Collection<IValueFacetRtMetadata> restrictFacets) {
			// The unmodifiable wrappers are views, so callers cannot change the result through it,
			// but changes made later to the passed lists would still show.
			this.valueFacets = Collections.unmodifiableCollection(valueFacets);
			this.restrictFacets = Collections.unmodifiableCollection(restrictFacets);
		}
	}

	/**
	 * Returns value facets for the string and number types present and, when defaults are
	 * prohibited, restrict facets. Every facet misuse found is reported along the way.
	 */
	public static ValidationResult buildFacets(Attribute attribute, StorableAttrValidator.AttrValidationMessages msgs,
			Set<IG5Type> types, MddGeneratorServices services) {

		List<IValueFacetRtMetadata> valueFacets     = new ArrayList<IValueFacetRtMetadata>();
		List<IValueFacetRtMetadata> restrictFacets  = new ArrayList<IValueFacetRtMetadata>();

		boolean isArray = isSingleArrayType(types);
		// facets of the array itself are not supported; item facets are allowed only for arrays
		if (isArray && attribute.getArrayFacets() != null) {
			// For an array attribute, array facets are checked against an empty type set, so every
			// string or number facet they hold is reported as unsupported.
			reportUnsupportedFacets(attribute.getArrayFacets(), Collections.<IG5Type>emptySet(),
					attribute, msgs.feature, msgs, services);
		} else if (!isArray && attribute.getItemFacets() != null) {
			// On a non-array attribute any item facets are reported, whatever they contain.
			services.getDiagnostics().report(attribute, Diagnostics.DiagnosticCode.ITEM_FEATURE,
					msgs.itemFacetMessage(attribute.getQNames().getName(services.getLanguage())));
		}
		// The block used from here on is the item facets for an array and the attribute's array
		// facets otherwise, matching the two checks above.
		Facets facets = isArray ? attribute.getItemFacets() : attribute.getArrayFacets();
		// containsType looks through a single array type, so item facets are checked against the
		// element types and reported under ITEM_FEATURE.
		reportUnsupportedFacets(facets, types, attribute, isArray ? Diagnostics.DiagnosticCode.ITEM_FEATURE : msgs.feature, msgs, services);

		// build restrict default
		if (facets != null && facets.getDefaultValuePolicy() != null) {
			// Only PROHIBIT_ALWAYS produces restrict facets; any other policy adds none.
			if (facets.getDefaultValuePolicy().getPolicy() == CheckPolicy.PROHIBIT_ALWAYS) {
				// If Undefined is allowed, one RESTRICT_UNDEFINED covers it. Otherwise each type
				// in the set as given yields a restrict facet of its default value, and types for
				// which the services create no default are skipped.
				if (containsType(types, UndefinedG5Type.INSTANCE)) {
					restrictFacets.add(IRestrictDefaultValueFacetRtMetadata.RESTRICT_UNDEFINED);
				} else {
					restrictFacets.addAll(StreamSupport.stream(types)
						.map(t -> services.createDefaultValue(t.asTypeSet(), attribute.getQNames().enNamespace()))
						.filter(Objects::nonNull)
						.map(IRestrictDefaultValueFacetRtMetadata::of)
						.collect(Collectors.toList()));
				}
			}
		}

		// Because containsType unwraps arrays, Array<String> also gets a string value facet, taken
		// from the item facets.
		if (containsType(types, StringG5Type.INSTANCE)) {
			if (facets != null && facets.getStringFacet() != null) {
				valueFacets.add(buildStringFacet(facets.getStringFacet(), services.getDiagnostics()));
			} else {
				// Without a facet, the shared default is used: max length 0 with RAISE_ERROR
				// control.
				valueFacets.add(defaultStringFacet);
			}
		}

		if (containsType(types, NumberG5Type.INSTANCE)) {
			if (facets != null && facets.getNumberFacet() != null) {
				valueFacets.add(buildNumberFacet(facets.getNumberFacet(), services.getDiagnostics()));
			} else {
				// Without a facet, the shared default built from the design model's default number
				// facet is used.
				valueFacets.add(defaultNumberFacet);
			}
		}

		return new ValidationResult(valueFacets, restrictFacets);
	}


	/**
	 * A negative max length is reported and replaced by the default facet; zero is accepted as
	 * given.
	 */
	private static IStringValueFacetRtMetadata buildStringFacet(StringFacet facetModel, DiagnosticReporter reporter) {
		if (facetModel.getMaxLength() < 0) {
			reporter.report(facetModel, Diagnostics.DiagnosticCode.MAX_LENGTH_NEGATIVE, IMessageList.Messages.max_length_cannot_be_less_than_zero());
			return defaultStringFacet;
		}
		
		return StringValueFacetRtMetadataBuilder.create()
				.setMaxLength(facetModel.getMaxLength())
				.setLengthControl(toLimitsControl(facetModel.getLengthControl()))
				.build();
	}

	/**
	 * Builds the string facet used whenever none is given or the given one is invalid.
	 */
	private static IStringValueFacetRtMetadata createDefaultStringFacet() {
		return StringValueFacetRtMetadataBuilder.create()
				.setMaxLength(0)
				.setLengthControl(LimitsControl.RAISE_ERROR)
				.build();
	}

	private static INumberValueFacetRtMetadata buildNumberFacet(NumberFacet facetModel, DiagnosticReporter reporter) {
		
		// Invalid lengths replace the whole facet with the default, so the min/max checks below
		// are skipped.
		if(!checkNumberFacetLengths(facetModel, reporter))
			return defaultNumberFacet;
		
		
		// The builder starts from the model's values; the checks below may overwrite min and max
		// before build.
		NumberValueFacetRtMetadataBuilder builder = NumberValueFacetRtMetadataBuilder.create()
				.setIntegerPartLength(facetModel.getIntegerPartLength())
				.setFractionalPartLength(facetModel.getFractionalPartLength())
				.setMaxValue(facetModel.getMaxValue())
				.setMinValue(facetModel.getMinValue())
				.setLimitValuesControl(toLimitsControl(facetModel.getLimitValuesControl()))
				.setPrecisionControl(toLimitsControl(facetModel.getPrecisionControl()))
				;
		
		if (facetModel.getMinValue() != null) {
			// The lower bound is the negated largest value the integer and fractional lengths
			// allow; a lower min is reported and clamped to that bound.
			BigDecimal maxMinValue = NumberValueFacet.getMaxValueForPrecision(facetModel.getIntegerPartLength(), facetModel.getFractionalPartLength()).negate();
			if (facetModel.getMinValue().compareTo(maxMinValue) < 0) {
				reporter.report(facetModel, Diagnostics.DiagnosticCode.MIN_VALUE, IMessageList.Messages.min_value_cannot_be_less_than_min_value_for_this_facet(maxMinValue.toPlainString()));
				builder.setMinValue(maxMinValue);
			}
		}
		
		// A max above the largest representable value is reported and clamped to that value.
		if (facetModel.getMaxValue() != null) {
			BigDecimal maxValue = NumberValueFacet.getMaxValueForPrecision(facetModel.getIntegerPartLength(), facetModel.getFractionalPartLength());
			if (facetModel.getMaxValue().compareTo(maxValue) > 0) {
				reporter.report(facetModel, Diagnostics.DiagnosticCode.MAX_VALUE, IMessageList.Messages.max_value_cannot_be_greater_than_max_value_for_this_facet(maxValue.toPlainString()));
				builder.setMaxValue(maxValue);
			}
		}
		
		// Compares the model's original values, not the clamped ones, e.g. min 10 and max 5 is
		// reported and both are reset to zero, overriding any clamping above.
		if (facetModel.getMaxValue() != null && facetModel.getMinValue() != null) {
			if (facetModel.getMinValue().compareTo(facetModel.getMaxValue()) > 0) {
				reporter.report(facetModel, Diagnostics.DiagnosticCode.MIN_VALUE, IMessageList.Messages.min_value_cannot_be_greater_than_max());
				builder.setMinValue(BigDecimal.ZERO);
				builder.setMaxValue(BigDecimal.ZERO);
			}
		}
		
		return builder.build();
	}
	
	/**
	 * Reports every problem found rather than stopping at the first, e.g. both lengths negative
	 * gives two diagnostics. The sum checks run only once both parts are non-negative: 25+10=35
	 * exceeds 30, and 0+0 is rejected as zero length.
	 */
	private static boolean checkNumberFacetLengths(NumberFacet facetModel, DiagnosticReporter reporter) {
		boolean success = true;

		if (facetModel.getIntegerPartLength() < 0) {
			reporter.report(facetModel, Diagnostics.DiagnosticCode.LENGTH, IMessageList.Messages.integer_part_length_cannot_be_less_then_zero());
			success = false;
		}
		if (facetModel.getFractionalPartLength() < 0) {
			reporter.report(facetModel, Diagnostics.DiagnosticCode.FRACTIONAL_LENGTH, IMessageList.Messages.fractional_part_length_cannot_be_less_then_zero());
			success = false;
		}
		
		// With a negative part the sum would be meaningless, so the sum checks are skipped.
		if(!success)
			return false;
			
		if ((facetModel.getIntegerPartLength() + facetModel.getFractionalPartLength()) > 30) {
			reporter.report(facetModel, Diagnostics.DiagnosticCode.LENGTH, IMessageList.Messages.length_is_too_big(30));
			success = false;
		}

		if (facetModel.getIntegerPartLength() + facetModel.getFractionalPartLength() == 0) {
			reporter.report(facetModel, Diagnostics.DiagnosticCode.LENGTH, IMessageList.Messages.length_cannot_be_equals_to_zero());
			success = false;
		}
		
		return success;
	}

	/**
	 * Takes its values from the design model's default number facet, so runtime and design-time
	 * defaults agree.
	 */
	private static INumberValueFacetRtMetadata createDefaultNumberFacet() {
		NumberFacet defaultFacet = DesignModelFactory.DEFAULT_FACTORY.createDefault();
		return NumberValueFacetRtMetadataBuilder.create()
				.setIntegerPartLength(defaultFacet.getIntegerPartLength())
				.setFractionalPartLength(defaultFacet.getFractionalPartLength())
				.setMaxValue(defaultFacet.getMaxValue())
				.setMinValue(defaultFacet.getMinValue())
				.setLimitValuesControl(toLimitsControl(defaultFacet.getLimitValuesControl()))
				.setPrecisionControl(toLimitsControl(defaultFacet.getPrecisionControl()))
				.build();
	}

	/**
	 * Reports a string or number facet whose type is not in types; a null block reports nothing,
	 * and an empty type set reports every facet present.
	 */
	private static void reportUnsupportedFacets(Facets facets, Set<IG5Type> types, Attribute attr,
			EStructuralFeature feature, StorableAttrValidator.AttrValidationMessages msgs, MddGeneratorServices services) {

		if (facets != null) {
			if (facets.getStringFacet() != null && !containsType(types, StringG5Type.INSTANCE)) {
				services.getDiagnostics().report(attr, feature,
						msgs.stringFacetMessage(attr.getQNames().getName(services.getLanguage())));
			}
			if (facets.getNumberFacet() != null && !containsType(types, NumberG5Type.INSTANCE)) {
				services.getDiagnostics().report(attr, feature,
						msgs.numberFacetMessage(attr.getQNames().getName(services.getLanguage())));
			}
		}
	}

	private static LimitsControl toLimitsControl(com.e1c.g5rt.appengine.core.designtime.model.LimitsControl validatorsLimitsControl) {
		// Maps the design-time enum to the runtime one; a null argument makes the switch throw
		// NullPointerException, and any other constant gets IllegalArgumentException.
		switch (validatorsLimitsControl) {
		case CORRECT:
			return LimitsControl.CORRECT;
		case RAISE_ERROR:
			return LimitsControl.RAISE_ERROR;
		}
		throw new IllegalArgumentException();
	}

	private static boolean isSingleArrayType(Set<IG5Type> types) {
		// Same test as in containsType: exactly one type, and its spec is the array type.
		return types.size() == 1 && types.iterator().next().getSpec() == ArrayG5Type.INSTANCE;
	}

	/**
	 * Returns true if the types set (or the item types of a single array type) contains the target type
	 * @param types types set to search in
	 * @param type searched type
	 */
	public static boolean containsType(Set<IG5Type> types, IG5Type type) {
		// Only a set of exactly one array type is unwrapped; a mixed set is searched as it is.
		if (types.size() == 1 ) {
			IG5Type single = types.iterator().next();
			if (single.getSpec() == ArrayG5Type.INSTANCE) {
				return ((G5GenType) single).typeArg(0).contains(type);
			}
		}
		return types.contains(type);
	}

	/**
	 * Uses the first string facet and the first number facet found. The result has zero to two
	 * qualifiers, string before number.
	 */
	public static Collection<ITypeQualifier> buildTypeQualifiers(G5TypeSet types, Collection<IValueFacetRtMetadata> facets) {
		IStringValueFacetRtMetadata stringFacet = StreamSupport.stream(facets)
				.filter(f -> f instanceof IStringValueFacetRtMetadata)
				.map(f -> (IStringValueFacetRtMetadata) f)
				.findAny().orElse(null);
		
		INumberValueFacetRtMetadata numberFacet = StreamSupport.stream(facets)
				.filter(f -> f instanceof INumberValueFacetRtMetadata)
				.map(f -> (INumberValueFacetRtMetadata) f)
				.findAny().orElse(null);
		
		StringTypeQualifier stringQualifier = buildStringQualifier(types, stringFacet);
		NumberTypeQualifier numberQualifier = buildNumberQualifier(numberFacet);
		
		List<ITypeQualifier> result = new ArrayList<>(2);
		if(stringQualifier != null)
			result.add(stringQualifier);
		if(numberQualifier != null)
			result.add(numberQualifier);
		
		return result;
	}

	@Nullable
	private static StringTypeQualifier buildStringQualifier(G5TypeSet types, @Nullable IStringValueFacetRtMetadata facet) {
		// A string facet gives its max length. Without one, String in the set gives the default
		// length-0 qualifier, but this check does not unwrap arrays.
		if(facet != null)
			return StringTypeQualifier.create(facet.maxLength());
		if(types.contains(StringG5Type.INSTANCE))
			return defaultStringQualifier;
		
		return null;
	}
	
	@Nullable
	private static NumberTypeQualifier buildNumberQualifier(@Nullable INumberValueFacetRtMetadata facet) {
		// A number qualifier comes only from a facet, so a number type without one gets no
		// qualifier.
		if(facet != null)
			return new NumberTypeQualifier(facet.integerPartLength(), facet.fractionalPartLength());

		return null;
	}

	/**
	 * Shared defaults are created once at class load and returned by reference for every attribute
	 * that lacks a valid facet of its own.
	 */
	private static final INumberValueFacetRtMetadata defaultNumberFacet = createDefaultNumberFacet();
	private static final StringTypeQualifier defaultStringQualifier     = StringTypeQualifier.create(0);
	private static final IStringValueFacetRtMetadata defaultStringFacet = createDefaultStringFacet();

	// utility class
	private TypeFacetValidator() { }
}
