/*
 * Converts a design-time map into runtime map metadata. For each entry, the key and the value are
 * generated separately against the map type's first and second type arguments, and pairs where
 * both succeed are added in source order. Keys use their own restriction that denies data
 * bindings, while values keep the caller's restriction. After the loop, every key reported as
 * duplicated becomes an error on the owner feature, but the map is still built and returned.
 */
package com.e1c.g5rt.appengine.core.mdd.generator.internal.value.producer;

import com.e1c.g5rt.appengine.core.designtime.model.MapEntry;
import com.e1c.g5rt.appengine.core.designtime.model.MapValue;
import com.e1c.g5rt.appengine.core.designtime.model.ModelPackage;
import com.e1c.g5rt.appengine.core.mdd.common.value.MapValueRtMetadataFactory;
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
 * Создатель значений отображений.
 */
public final class MapValueProducer implements ValueResolver<MapValue> {

	/**
	 * Replaces the caller's restriction for every key, so a key is always generated under this
	 * denial, whatever the caller allows for values.
	 */
	private final AccessRestriction keyBindingRestriction = AccessRestriction
			.denied(IMessageList.Messages.data_bindings_are_not_allowed_in_map_keys());

	@Override
	public boolean accepts(Object value) {
		return value instanceof MapValue;
	}

	@Override
	public Value resolve(MapValue valObj, EObject owner, EStructuralFeature feature,
			Set<IG5Type> requiredTypes, Collection<? extends IEnvironmentType> environments,
			AccessRestriction restriction, ContextWrapper ctx) {
		var mapType = (G5GenType)valObj.getType();
		G5TypeSet requiredKeyTypes = G5TypeSet.typeSet(mapType.typeArg(0));
		G5TypeSet requiredValueTypes = G5TypeSet.typeSet(mapType.typeArg(1));
		var values = MapValueRtMetadataFactory.builder().setType(valObj.getType());
		// Records each accepted key together with its entry index, so repeats can be reported once
		// all entries are processed.
		var dups = new Value.DuplicateTracker();
		// An index loop is used because the entry index is passed to the duplicate tracker.
		for (int i = 0; i < valObj.getEntries().size(); i++) {
			MapEntry entry = valObj.getEntries().get(i);
			// Entries missing a key or a value are skipped without any diagnostic from this
			// method.
			if (entry.getKey() == null || entry.getValue() == null) {
				continue;
			}
			// Key and value diagnostics are anchored to the entry and its MAP_KEY or MAP_VALUE
			// literal rather than to the map's owner.
			Value keyValue = ctx.generateNullable(entry.getKey(), entry, ModelPackage.Literals.MAP_KEY,
					requiredKeyTypes, environments, keyBindingRestriction);
			Value itemValue = ctx.generateNullable(entry.getValue(), entry, ModelPackage.Literals.MAP_VALUE,
					requiredValueTypes, environments, restriction);
			// Only pairs that were actually added are tracked, so a key whose value failed to
			// generate never counts toward duplicates.
			if (keyValue != null && itemValue != null) {
				values.addEntry(keyValue, itemValue);
				dups.track(keyValue, i);
			}
		}
		// Duplicate keys produce errors against the map's owner and feature, but they do not stop
		// the build.
		for (Value.DuplicateTracker.Entry e : dups.getDuplicates()) {
			ctx.getDiagnostics().addError(owner, feature, IMessageList.Messages.not_unique_keys_in_map(e.getValue()));
		}
		return values.build();
	}
}
