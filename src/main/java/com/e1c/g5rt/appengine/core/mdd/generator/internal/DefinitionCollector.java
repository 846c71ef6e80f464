/*
 * Gathers a native definition and any external entries for one qualified name, then packs them
 * into ModuleComponents; build throws IllegalStateException unless setDefinition has first stored
 * a non-null definition.
 */
package com.e1c.g5rt.appengine.core.mdd.generator.internal;

import com.e1c.g5rt.appengine.core.designtime.model.ExternalObjectModel;
import com.e1c.g5rt.appengine.core.designtime.model.NativeModelObject;
import com.e1c.g5rt.appengine.core.mdd.generator.ModuleComponents;

import java.util.ArrayList;
import java.util.List;

final class DefinitionCollector {
	private NativeModelObject definition;
	private final List<ExternalObjectModel> entries = new ArrayList<>();

	void setDefinition(NativeModelObject definition) {
		// A later call replaces the earlier definition, so only the last one reaches build.
		this.definition = definition;
	}

	void addEntry(ExternalObjectModel entry) {
		this.entries.add(entry);
	}

	boolean hasDefinition() {
		return definition != null;
	}

	ModuleComponents build() {
		if (!hasDefinition()) {
			throw new IllegalStateException();
		}
		return new ModuleComponents(definition, entries);
	}
}
