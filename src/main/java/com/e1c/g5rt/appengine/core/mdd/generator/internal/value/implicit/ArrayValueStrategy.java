/*
 * Supplies an implicit runtime value for array types. Any type whose generic base includes the
 * readable array type gets an empty collection value built for that exact type, and the generation
 * context is never consulted.
 */
package com.e1c.g5rt.appengine.core.mdd.generator.internal.value.implicit;

import com.e1c.g5rt.appengine.core.mdd.common.value.CollectionValueRtMetadata;
import com.e1c.g5rt.appengine.core.mdd.common.value.Value;
import com.e1c.g5rt.appengine.core.mdd.generator.spi.DescriptorGenerator;
import com.e1c.g5rt.appengine.core.mdd.generator.spi.TypeValueFactory;
import com.e1c.g5rt.types.IG5Type;
import com.e1c.g5rt.types.collections.ReadableArrayG5Type;

public final class ArrayValueStrategy implements TypeValueFactory {

	@Override
	public boolean isApplicable(IG5Type type) {
		return type.getGenericBase(ReadableArrayG5Type.INSTANCE) != null;
	}

	@Override
	public Value createValue(IG5Type type, DescriptorGenerator.ContextWrapper genContext) {
		return CollectionValueRtMetadata.createEmptyCollection(type);
	}
}
