// Stand-in for the platform's collector of problems met while reading YAML into model objects; only what this module calls.
package com.e1c.g5rt.appengine.core.designtime.source.project.yaml;

import com.google.common.collect.ImmutableList;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.eclipse.emf.ecore.EObject;

/**
 * Problems met while reading YAML: each with the YAML node (or object) concerned.
 */
public final class XCoreYamlDiagnosticsCollector
{
	public static final class Entry
	{
		private final EObject element;
		private final String message;

		Entry(EObject element, String message)
		{
			this.element = Objects.requireNonNull(element);
			this.message = Objects.requireNonNull(message);
		}

		public EObject getElement()
		{
			return element;
		}

		public String getMessage()
		{
			return message;
		}
	}

	private final List<Entry> entries = new ArrayList<>();

	public void addError(EObject element, String message)
	{
		entries.add(new Entry(element, message));
	}

	public List<Entry> getEntries()
	{
		return ImmutableList.copyOf(entries);
	}
}
