/*
 * Builds a structure value for any structural type from the initial values on the fields of its
 * extended layout, which it looks up through the context's facet mappings. There are two
 * createValue paths. The context-free one works inside a nested type scope and returns null as
 * soon as a field has no initial value. The one given an EObject and feature instead reports every
 * missing field as a diagnostic error and still returns a value holding only the initialized
 * fields.
 */
package com.e1c.g5rt.appengine.core.mdd.generator.internal.value.implicit;

import com.e1c.g5rt.appengine.core.mdd.common.struct.md.IFieldExRtMetadata;
import com.e1c.g5rt.appengine.core.mdd.common.struct.md.IStructureLayoutExRtMetadata;
import com.e1c.g5rt.appengine.core.mdd.common.value.StructureValueRtMetadata;
import com.e1c.g5rt.appengine.core.mdd.common.value.Value;
import com.e1c.g5rt.appengine.core.mdd.generator.IMessageList;
import com.e1c.g5rt.appengine.core.mdd.generator.TypeScopeManager;
import com.e1c.g5rt.appengine.core.mdd.generator.spi.DescriptorGenerator;
import com.e1c.g5rt.appengine.core.mdd.generator.spi.TypeValueFactory;
import com.e1c.g5rt.types.IG5Type;
import com.e1c.g5rt.types.struct.IG5StructuralType;

import java.util.HashSet;
import java.util.Set;

import java8.util.stream.Collectors;
import java8.util.stream.StreamSupport;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;

public final class StructureValueStrategy implements TypeValueFactory {

	@Override
	public boolean isApplicable(IG5Type type) {
		return type instanceof IG5StructuralType;
	}

	@Override
	public Value createValue(IG5Type type, DescriptorGenerator.ContextWrapper genContext) {
		IG5StructuralType structureType = (IG5StructuralType) type;
		// The try-with-resources closes the nested scope on every exit, including the early null
		// return, so the scope entered for this type never outlives the call.
		try (TypeScopeManager.TypeScope scope = genContext.getMetadataSource().enterNestedScope(type)) {
			IStructureLayoutExRtMetadata structureLayoutMetadata = genContext.getFacetMappings().getLayoutEx(structureType);
			StructureValueRtMetadata.StructureValueBuilder valueWriter = StructureValueRtMetadata.builder().setType(structureType);
			for (IFieldExRtMetadata fieldMetadata: structureLayoutMetadata.fieldsMd()) {
				// no value can be built while any field has no initial value
				if (fieldMetadata.initValue() == null) {
					return null;
				}

				valueWriter.addField(fieldMetadata.names(), fieldMetadata.initValue());
			}

			return valueWriter.build();
		}
	}

	@Override
	public Value createValue(IG5Type type, EObject context, EStructuralFeature feature,
										 DescriptorGenerator.ContextWrapper genContext) {
		// Unlike the other overload, this one enters no nested type scope, and the cast assumes
		// isApplicable accepted the type.
		IG5StructuralType structureType = (IG5StructuralType) type;

		IStructureLayoutExRtMetadata structureLayoutMetadata = genContext.getFacetMappings().getLayoutEx(structureType);
		StructureValueRtMetadata.StructureValueBuilder valueWriter = StructureValueRtMetadata.builder().setType(structureType);

		// Fields lacking an initial value are gathered instead of aborting, so all of them can be
		// named in one error.
		Set<IFieldExRtMetadata> fieldsNoInit = new HashSet<>(structureLayoutMetadata.fields().size());
		for (IFieldExRtMetadata fieldMetadata: structureLayoutMetadata.fieldsMd()) {
			if (fieldMetadata.initValue() == null) {
				fieldsNoInit.add(fieldMetadata);
			} else {
				valueWriter.addField(fieldMetadata.names(), fieldMetadata.initValue());
			}
		}

		if (fieldsNoInit.isEmpty()) {
			return valueWriter.build();
		}

		// One missing field gets the singular message, while several are sorted and joined. For
		// example, missing fields b and a give "a, b", so the text does not depend on HashSet
		// iteration order.
		if (fieldsNoInit.size() == 1) {
			IFieldExRtMetadata field = fieldsNoInit.iterator().next();
			genContext.getDiagnostics().addError(context, feature, IMessageList.Messages.there_is_no_value_for_field(
					field.names().getName(genContext.getLanguage())));
		} else {
			String fieldNames = StreamSupport.stream(fieldsNoInit)
					.map(field -> field.names().getName(genContext.getLanguage()))
					.sorted()
					.collect(Collectors.joining(", "));
			genContext.getDiagnostics().addError(context, feature, IMessageList.Messages.there_are_no_values_for_fields(fieldNames));
		}

		// The value is built even after an error, and it then lacks the uninitialized fields.
		return valueWriter.build();
	}
}
