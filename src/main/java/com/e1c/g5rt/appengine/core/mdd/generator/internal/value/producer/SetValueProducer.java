/*
 * Converts a design-time set into runtime collection metadata with SET semantic. Each non-null
 * item is generated against the set type's first type argument under a restriction that denies
 * data bindings, replacing the caller's restriction. Generated items are added in source order and
 * tracked by index. After the loop, each duplicated value is reported as an error on the owner
 * feature, but the set is still built and returned.
 */
package com.e1c.g5rt.appengine.core.mdd.generator.internal.value.producer;

import com.e1c.g5rt.appengine.core.designtime.model.SetValue;
import com.e1c.g5rt.appengine.core.mdd.common.value.CollectionValueRtMetadata;
import com.e1c.g5rt.appengine.core.mdd.common.value.Value;
import com.e1c.g5rt.appengine.core.mdd.generator.AccessRestriction;
import com.e1c.g5rt.appengine.core.mdd.generator.IMessageList;
import com.e1c.g5rt.appengine.core.mdd.generator.spi.DescriptorGenerator.ContextWrapper;
import com.e1c.g5rt.appengine.core.mdd.generator.spi.ValueResolver;
import com.e1c.g5rt.appengine.core.rtmetadata.api.IEnvironmentType;
import com.e1c.g5rt.types.G5GenType;
import com.e1c.g5rt.types.G5TypeSet;
import com.e1c.g5rt.types.IG5Type;

import java.util.Collection;
import java.util.Set;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;

/**
 * Создатель значения множеств.
 */
public final class SetValueProducer implements ValueResolver<SetValue> {

	/**
	 * Used for every item in place of the caller's restriction, so set items are always generated
	 * under this denial.
	 */
	private final AccessRestriction itemBindingRestriction = AccessRestriction
			.denied(IMessageList.Messages.data_bindings_are_not_allowed_in_set_items());

	@Override
	public boolean accepts(Object value) {
		return value instanceof SetValue;
	}

	@Override
	public Value resolve(SetValue valueObj, EObject owner, EStructuralFeature feature, Set<IG5Type> requiredTypes,
			Collection<? extends IEnvironmentType> environments, AccessRestriction restriction, ContextWrapper ctx) {
		G5TypeSet requiredItemTypes = G5TypeSet.typeSet(((G5GenType)valueObj.getType()).typeArg(0));
		var values = CollectionValueRtMetadata.builder()
				.setSemantic(CollectionValueRtMetadata.Semantic.SET)
				.setType(valueObj.getType());
		var dups = new Value.DuplicateTracker();
		// An index loop is used because the item index is passed to the duplicate tracker.
		for (int i = 0; i < valueObj.getItems().size(); i++) {
			Object item = valueObj.getItems().get(i);
			// Null items are skipped without a diagnostic.
			if (item == null) {
				continue;
			}
			// Item diagnostics are anchored to the set's owner and feature, not to the individual
			// item.
			Value itemValue = ctx.generateNullable(item, owner, feature, requiredItemTypes, environments,
					itemBindingRestriction);
			if (itemValue != null) {
				values.addItem(itemValue);
				// Only items that generated successfully are tracked; failed items cannot be
				// reported as duplicates.
				dups.track(itemValue, i);
			}
		}
		for (Value.DuplicateTracker.Entry e : dups.getDuplicates()) {
			ctx.getDiagnostics().addError(owner, feature, IMessageList.Messages.not_unique_values_in_set(e.getValue()));
		}
		return values.build();
	}
}
