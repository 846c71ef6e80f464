/*
 * Unwraps an ExpressionValue and hands its inner value back to the generation context's
 * generateNullable, unchanged along with the context, feature, allowed types, environments and
 * access restriction. The wrapper itself never becomes a runtime value, and accepts matches only
 * ExpressionValue instances.
 */
package com.e1c.g5rt.appengine.core.mdd.generator.internal.value.producer;

import com.e1c.g5rt.appengine.core.designtime.xcoreyaml.model.ExpressionValue;
import com.e1c.g5rt.appengine.core.mdd.common.value.Value;
import com.e1c.g5rt.appengine.core.mdd.generator.AccessRestriction;
import com.e1c.g5rt.appengine.core.mdd.generator.spi.DescriptorGenerator;
import com.e1c.g5rt.appengine.core.mdd.generator.spi.ValueResolver;
import com.e1c.g5rt.appengine.core.rtmetadata.api.IEnvironmentType;
import com.e1c.g5rt.types.IG5Type;

import java.util.Collection;
import java.util.Set;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;

public final class ExpressionValueProducer implements ValueResolver<ExpressionValue> {
	@Override
	public boolean accepts(Object value) {
		return value instanceof ExpressionValue;
	}

	@Override
	public Value resolve(ExpressionValue value, EObject context, EStructuralFeature feature, Set<IG5Type> types,
							 Collection<? extends IEnvironmentType> allPossibleEnvironments,
							 AccessRestriction accessRestriction,
							 DescriptorGenerator.ContextWrapper genContext) {
		return genContext.generateNullable(value.getValue(), context, feature, types,
				allPossibleEnvironments, accessRestriction);
	}

}
