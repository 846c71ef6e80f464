/*
 * Turns a plain design-time object into a constant runtime value. accepts requires both that
 * G5Types can derive a G5 type from the object and that the injected SerializableTypeChecker
 * reports it serializable. resolve then ignores the context, feature, allowed types, environments
 * and access restriction, and wraps the object as a constant.
 */
package com.e1c.g5rt.appengine.core.mdd.generator.internal.value.producer;

import com.e1c.g5rt.appengine.core.mdd.common.value.Value;
import com.e1c.g5rt.appengine.core.mdd.common.value.ValueRtMetadataFactory;
import com.e1c.g5rt.appengine.core.mdd.generator.AccessRestriction;
import com.e1c.g5rt.appengine.core.mdd.generator.spi.DescriptorGenerator;
import com.e1c.g5rt.appengine.core.mdd.generator.spi.ValueResolver;
import com.e1c.g5rt.appengine.core.rtmetadata.api.IEnvironmentType;
import com.e1c.g5rt.appengine.core.rtmetadata.serialization.SerializableTypeChecker;
import com.e1c.g5rt.types.G5Types;
import com.e1c.g5rt.types.IG5Type;

import java.util.Collection;
import java.util.Set;

import javax.inject.Inject;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;

public final class ObjectValueProducer implements ValueResolver<Object> {

	private final SerializableTypeChecker serializer;

	@Inject
	ObjectValueProducer(SerializableTypeChecker serializer) {
		this.serializer = serializer;
	}

	@Override
	public boolean accepts(Object value) {
		// The type check runs first, so serializability is only checked for objects that map to a
		// G5 type.
		return G5Types.tryGetTypeFromObject(value) != null
				&& serializer.isSerializable(value);
	}

	@Override
	public Value resolve(Object value, EObject context, EStructuralFeature feature,
							 Set<IG5Type> types, Collection<? extends IEnvironmentType> allPossibleEnvironments,
							 AccessRestriction accessRestriction,
							 DescriptorGenerator.ContextWrapper genContext) {
		return ValueRtMetadataFactory.createConstant(value);
	}
}
