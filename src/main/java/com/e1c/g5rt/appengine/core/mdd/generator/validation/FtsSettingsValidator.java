/*
 * Builds full-text-search runtime metadata for a type and checks that each field's types can be
 * indexed. buildFtsField handles one attribute and its type set. It unwraps a single array type to
 * its element types, then drops element types that cannot be indexed and storable types whose own
 * FTS settings list no fields, and returns null when nothing is left. registerFtsSettings folds a
 * collection of such fields into one settings object and hands it to the services consumer under
 * the target type's path. buildFtsField later reads that path back for nested storable types.
 */
package com.e1c.g5rt.appengine.core.mdd.generator.validation;

import com.e1c.annotations.Nullable;
import com.e1c.g5.datalayer.types.IReferenceType;
import com.e1c.g5rt.appengine.core.datalayer.common.fts.FtsFieldRtMetadataBuilder;
import com.e1c.g5rt.appengine.core.datalayer.common.fts.FtsSettingsRtMetadataBuilder;
import com.e1c.g5rt.appengine.core.datalayer.common.fts.IFtsFieldRtMetadata;
import com.e1c.g5rt.appengine.core.datalayer.common.fts.IFtsSettingsRtMetadata;
import com.e1c.g5rt.appengine.core.designtime.model.FtsField;
import com.e1c.g5rt.appengine.core.mdd.common.struct.storable.StorableType;
import com.e1c.g5rt.appengine.core.mdd.generator.IMessageList;
import com.e1c.g5rt.appengine.core.mdd.generator.TypeScopeManager;
import com.e1c.g5rt.appengine.core.mdd.generator.TypesLoopException;
import com.e1c.g5rt.appengine.core.mdd.generator.services.MddGeneratorServices;
import com.e1c.g5rt.appengine.core.mdd.model.collections.CollectionConverters;
import com.e1c.g5rt.types.G5EnumType;
import com.e1c.g5rt.types.G5GenType;
import com.e1c.g5rt.types.IG5Type;
import com.e1c.g5rt.types.base.DateG5Type;
import com.e1c.g5rt.types.base.DateTimeG5Type;
import com.e1c.g5rt.types.base.InstantG5Type;
import com.e1c.g5rt.types.base.NumberG5Type;
import com.e1c.g5rt.types.base.StringG5Type;
import com.e1c.g5rt.types.base.TimeG5Type;
import com.e1c.g5rt.types.base.UndefinedG5Type;
import com.e1c.g5rt.types.collections.ArrayG5Type;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

import java8.util.stream.StreamSupport;

/**
 * FTS settings validation
 */
public final class FtsSettingsValidator {

	/**
	 * Registers FTS settings
	 * @param targetType type the settings belong to
	 * @param enabled whether FTS is enabled; null means not specified
	 * @param fields indexed fields
	 * @return built settings
	 */
	public static IFtsSettingsRtMetadata registerFtsSettings(IG5Type targetType, Boolean enabled,
			Collection<IFtsFieldRtMetadata> fields, MddGeneratorServices services) {
		// Publishes the settings even when they are empty, so a later lookup of this type's path
		// finds an entry with no fields.
		IFtsSettingsRtMetadata ftsSettings = buildFtsSettings(enabled, fields);
		services.getConsumer().consume(IFtsSettingsRtMetadata.path(targetType), ftsSettings);
		return ftsSettings;
	}

	private static IFtsSettingsRtMetadata buildFtsSettings(Boolean enabled,
			Collection<IFtsFieldRtMetadata> ftsFields) {
		
		// Only an explicit false disables indexing; null counts as enabled and the field list
		// decides, e.g. enabled=null with two fields builds settings holding both.
		if (enabled != null && !enabled) {
			return IFtsSettingsRtMetadata.empty();
		}
		
		// True as soon as one field was built from an array type, since buildFtsField sets
		// isMultiple from its array check.
		boolean hasMultiple = StreamSupport.stream(ftsFields).anyMatch(f -> f.isMultiple());

		// True if any field kept at least one storable type among its indexed types.
		boolean hasStructural = StreamSupport.stream(ftsFields).anyMatch(f -> f.hasStructuralType());

		return FtsSettingsRtMetadataBuilder.create()
				.setFields(CollectionConverters.toList(ftsFields))
				.setHasMultipleFields(hasMultiple)
				.setHasStructuralFields(hasStructural)
				.build();
	}

	/**
	 * Returns null when the field is explicitly not indexed or when none of its types survive the
	 * checks; otherwise returns field metadata named by the field's qualified names.
	 */
	@Nullable
	static IFtsFieldRtMetadata buildFtsField(FtsField ftsField, StorableAttrValidator.AttrValidationMessages msgs,
			Set<IG5Type> types, MddGeneratorServices services) 
	
	{

		// Check whether field was disabled
		if (ftsField.isIndexed() != null && !ftsField.isIndexed()) {
			// A null indexed flag means not specified: processing goes on, but the diagnostics
			// below stay silent.
			return null;
		}

		// Only a set holding exactly one array type is unwrapped, e.g. {Array<String>} gives
		// elements {String} and isArray true; {Array<String>, Number} is kept as is and the array
		// type then fails isFtsIndexable.
		boolean isArray = types.size() == 1 && types.iterator().next().getSpec() == ArrayG5Type.INSTANCE;
		Set<IG5Type> elementTypes = isArray ? ((G5GenType) types.iterator().next()).typeArg(0) : types;

		// Removals go to a copy, because removing from the set being iterated could break the loop
		// over elementTypes.
		Set<IG5Type> indexedTypes = new HashSet<>(elementTypes);
		for (IG5Type t : elementTypes) {
			if(isFtsIndexable(t)) {
				if (t instanceof StorableType) {
					
					// The scope is closed by try-with-resources. If entering it throws
					// TypesLoopException, the type is neither checked nor removed and so stays
					// indexed.
					try (TypeScopeManager.TypeScope s = services.getMetadataSource().enterNestedScope(t)) {
						IFtsSettingsRtMetadata settings = services.getRtWriter().getRtMetadata(
								IFtsSettingsRtMetadata.path(t), IFtsSettingsRtMetadata.class);
						
						// A nested storable type with no FTS fields contributes nothing to search
						// and is dropped.
						if (settings.fields().isEmpty()) {
							// Reported only when indexing was requested explicitly; with a null
							// flag the type is dropped silently.
							if (ftsField.isIndexed() != null) {
								services.getDiagnostics().report(ftsField, msgs.typeFeature, IMessageList.Messages
										.cannot_use_in_fts_structural_type_without_indexed_fields(services.typePresentation(t)));
							}
							indexedTypes.remove(t);
						}
					} catch (TypesLoopException ex) {
						// Reference loop, skipped
					}
				}
			} else {
				if (ftsField.isIndexed() != null) {
					// The message shows the whole original type set, not just the type that
					// failed.
					services.getDiagnostics().report(ftsField, msgs.typeFeature, IMessageList.Messages.cannot_use_type_in_fts(services.collectionPresentation(types)));
				}
				indexedTypes.remove(t);
			}
		}

		// If every type was removed, e.g. a lone storable type whose settings have no fields, the
		// method falls through to return null.
		if (indexedTypes.size() > 0) {
			// Computed over the surviving types, so a storable type kept after a reference loop
			// also counts as structural.
			boolean hasStructuralTypes = StreamSupport.stream(indexedTypes)
					.anyMatch(t -> t instanceof StorableType);
			
			return FtsFieldRtMetadataBuilder.create()
					.setFieldNames(ftsField.getQNames())
					.setMultiple(isArray)
					.setHasStructuralType(hasStructuralTypes)
					.build();
		}

		return null;
	}

	private static boolean isFtsIndexable(IG5Type t) {
		// Base types are singletons compared by identity; enum, reference and storable types are
		// matched by kind. Storable types still need the nested-settings check in buildFtsField.
		return 	t == UndefinedG5Type.INSTANCE   ||
				t == StringG5Type.INSTANCE      ||
				t == NumberG5Type.INSTANCE      ||
				t == InstantG5Type.INSTANCE     ||
				t == DateG5Type.INSTANCE        ||
				t == TimeG5Type.INSTANCE        ||
				t == DateTimeG5Type.INSTANCE    ||
				t instanceof G5EnumType  ||
				t instanceof IReferenceType ||
				t instanceof StorableType   ;

	}

	// utility class
	private FtsSettingsValidator() { }
}
