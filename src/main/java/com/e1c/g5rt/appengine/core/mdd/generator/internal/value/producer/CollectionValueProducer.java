/*
 * Turns a design-time collection into runtime collection metadata by generating each item through
 * the context against the collection type's first type argument. Null items and items that fail to
 * generate are dropped rather than failing the whole collection, so the result can be shorter than
 * the source list.
 */
package com.e1c.g5rt.appengine.core.mdd.generator.internal.value.producer;

import com.e1c.g5rt.appengine.core.designtime.model.CollectionValue;
import com.e1c.g5rt.appengine.core.mdd.common.value.CollectionValueRtMetadata;
import com.e1c.g5rt.appengine.core.mdd.common.value.Value;
import com.e1c.g5rt.appengine.core.mdd.generator.AccessRestriction;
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
 * Создатель значений коллекций.
 */
public final class CollectionValueProducer implements ValueResolver<CollectionValue> {

	@Override
	public boolean accepts(Object value) {
		return value instanceof CollectionValue;
	}

	@Override
	public Value resolve(CollectionValue valObj, EObject owner, EStructuralFeature feature, Set<IG5Type> requiredTypes,
			Collection<? extends IEnvironmentType> environments, AccessRestriction restriction, ContextWrapper ctx) {
		// The cast expects a generic collection type; its first type argument is the item type and
		// becomes the only required type set for every item.
		var collType = (G5GenType)valObj.getType();
		G5TypeSet requiredItemTypes = G5TypeSet.typeSet(collType.typeArg(0));
		// The semantic is derived from the collection type itself, unlike the set producer, which
		// always fixes SET.
		var values = CollectionValueRtMetadata.builder()
				.setType(collType)
				.setSemantic(CollectionValueRtMetadata.semanticFor(collType));
		for (Object item : valObj.getItems()) {
			// Null source items are skipped before generation: for example, items [a, null, b]
			// yield at most two runtime items.
			if (item == null) {
				continue;
			}
			// Items are generated with the outer owner and feature, so item diagnostics point at
			// the whole collection, and the caller's restriction passes through unchanged.
			Value itemValue = ctx.generateNullable(item, owner, feature, requiredItemTypes, environments, restriction);
			if (itemValue != null) {
				values.addItem(itemValue);
			}
		}
		return values.build();
	}
}
