/*
 * Converts a design-time range into runtime range metadata. Both bounds are resolved first: an
 * omitted bound becomes the undefined value on an open range, while on a closed range it is
 * reported as an error and the whole result becomes null. Each bound is then generated against the
 * range type's first type argument; for non-closed ranges that set is widened with the undefined
 * type so that a substituted bound is within the required types. If either bound fails to
 * generate, no range is produced.
 */
package com.e1c.g5rt.appengine.core.mdd.generator.internal.value.producer;

import com.e1c.g5rt.appengine.core.designtime.model.ClosedRangeValue;
import com.e1c.g5rt.appengine.core.designtime.model.ModelPackage;
import com.e1c.g5rt.appengine.core.designtime.model.RangeValue;
import com.e1c.g5rt.appengine.core.mdd.common.value.RangeValueRtMetadataBuilder;
import com.e1c.g5rt.appengine.core.mdd.common.value.Value;
import com.e1c.g5rt.appengine.core.mdd.generator.AccessRestriction;
import com.e1c.g5rt.appengine.core.mdd.generator.IMessageList;
import com.e1c.g5rt.appengine.core.mdd.generator.spi.DescriptorGenerator.ContextWrapper;
import com.e1c.g5rt.appengine.core.mdd.generator.spi.ValueResolver;
import com.e1c.g5rt.appengine.core.rtmetadata.api.IEnvironmentType;
import com.e1c.g5rt.types.G5GenType;
import com.e1c.g5rt.types.G5TypeSet;
import com.e1c.g5rt.types.IG5Type;
import com.e1c.g5rt.types.base.ClosedRangeG5Type;
import com.e1c.g5rt.types.base.UndefinedG5Type;

import java.util.Collection;
import java.util.Set;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.jetbrains.annotations.Nullable;

/**
 * Создатель значений диапазонов.
 */
public final class RangeValueProducer implements ValueResolver<RangeValue> {

	@Override
	public boolean accepts(Object value) {
		return value instanceof RangeValue;
	}

	@Override
	public Value resolve(RangeValue source, EObject owner, EStructuralFeature feature, Set<IG5Type> requiredTypes,
			Collection<? extends IEnvironmentType> environments, AccessRestriction restriction, ContextWrapper ctx) {
		// The first type argument of the generic range type is the bound type; for example, a
		// range of numbers requires both bounds to be numbers.
		G5TypeSet requiredValueTypes = G5TypeSet.typeSet(((G5GenType)source.getType()).typeArg(0));
		// Only non-closed ranges accept Undefined, which matches the substitution resolveBound
		// makes for an omitted bound.
		if (!(source instanceof ClosedRangeValue)) {
			requiredValueTypes = requiredValueTypes.union(UndefinedG5Type.INSTANCE);
		}
		// Both bounds are resolved before the null check, so a closed range missing both bounds
		// reports two errors, one per bound.
		Object valFrom = resolveBound(source, source.getFrom(), owner, feature, ctx);
		Object valTo = resolveBound(source, source.getTo(), owner, feature, ctx);
		// A null here arises only from a closed range with a missing bound, and that case has
		// already been reported.
		if(valFrom == null || valTo == null) {
			return null;
		}
		// Bound diagnostics are anchored to the range object's RANGE_FROM and RANGE_TO features.
		Value resultValFrom = ctx.generateNullable(valFrom, source, ModelPackage.Literals.RANGE_FROM,
				requiredValueTypes, environments, restriction);
		Value resultValTo = ctx.generateNullable(valTo, source, ModelPackage.Literals.RANGE_TO,
				requiredValueTypes, environments, restriction);
		// There is no partial range: one failed bound makes the whole result null.
		return (resultValFrom == null || resultValTo == null) ? null
				: RangeValueRtMetadataBuilder.create()
					.setFrom(resultValFrom)
					.setTo(resultValTo)
					.setType(source.getType())
					.build();
	}

	/**
	 * Returns the given bound unchanged. For an omitted bound it returns the undefined value on an
	 * open range, or null after an error naming the closed range type in the context's language.
	 */
	@Nullable
	private Object resolveBound(RangeValue source, @Nullable Object sourceBound, EObject owner,
			EStructuralFeature feature, ContextWrapper ctx)
	{
		if (sourceBound != null) {
			return sourceBound;
		}
		if (source instanceof ClosedRangeValue) {
			String typeName = ClosedRangeG5Type.INSTANCE.getQNames().getName(ctx.getLanguage());
			ctx.getDiagnostics().addError(owner, feature,
					IMessageList.Messages.closed_range_requires_both_bounds(typeName));
			return null;
		}
		return UndefinedG5Type.VALUE_INSTANCE;
	}
}
