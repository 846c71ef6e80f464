/*
 * Supplies an implicit runtime value from a type's own default value. isApplicable accepts a type
 * only when that default exists and the injected SerializableTypeChecker reports it serializable.
 * createValue then wraps the same default as a constant without repeating either check, so it
 * relies on isApplicable having passed first.
 */
package com.e1c.g5rt.appengine.core.mdd.generator.internal.value.implicit;

import com.e1c.g5rt.appengine.core.mdd.common.value.Value;
import com.e1c.g5rt.appengine.core.mdd.common.value.ValueRtMetadataFactory;
import com.e1c.g5rt.appengine.core.mdd.generator.spi.DescriptorGenerator;
import com.e1c.g5rt.appengine.core.mdd.generator.spi.TypeValueFactory;
import com.e1c.g5rt.appengine.core.rtmetadata.serialization.SerializableTypeChecker;
import com.e1c.g5rt.types.IG5Type;

import javax.inject.Inject;

public final class DefaultValueStrategy implements TypeValueFactory {

	private final SerializableTypeChecker serializer;

	@Inject
	DefaultValueStrategy(SerializableTypeChecker serializer) {
		this.serializer = serializer;
	}

	@Override
	public boolean isApplicable(IG5Type type) {
		Object defaultValue = type.getDefaultValue();
		return defaultValue != null && serializer.isSerializable(defaultValue);
	}

	@Override
	public Value createValue(IG5Type type, DescriptorGenerator.ContextWrapper genContext) {
		Object defaultValue = type.getDefaultValue();
		return ValueRtMetadataFactory.createConstant(defaultValue);
	}
}
