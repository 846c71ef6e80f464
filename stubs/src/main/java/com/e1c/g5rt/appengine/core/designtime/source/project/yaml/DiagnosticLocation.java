// Stand-in for the platform's location of a diagnostic in a YAML source; only what this module calls.
package com.e1c.g5rt.appengine.core.designtime.source.project.yaml;

import com.e1c.annotations.Nullable;
import com.e1c.g5.runtime.core.designtime.espi.SourcePath;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import org.eclipse.emf.common.notify.Adapter;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;

/**
 * Where an object stands: the source file of its tree and the path down to it, each step the object's name (its
 * "name" or "key" feature) or else the containing feature, with the index in a list.
 */
public final class DiagnosticLocation
{
	@Nullable
	private final SourcePath path;
	private final String description;

	public DiagnosticLocation(@Nullable SourcePath path, String description)
	{
		this.path = path;
		this.description = Objects.requireNonNull(description);
	}

	/**
	 * The location kept by a {@link DiagnosticAdapter} of the object, or the one read off its tree.
	 */
	public static DiagnosticLocation of(EObject object)
	{
		for (Adapter adapter : object.eAdapters())
		{
			if (adapter instanceof DiagnosticAdapter)
			{
				return ((DiagnosticAdapter)adapter).getLocation();
			}
		}
		SourceAdapter source = SourceAdapter.find(object);
		List<String> steps = new ArrayList<>();
		for (EObject o = object; o != null; o = o.eContainer())
		{
			steps.add(step(o));
		}
		Collections.reverse(steps);
		return new DiagnosticLocation(source == null ? null : source.getSource().getPath(), String.join("/", steps));
	}

	private static String step(EObject object)
	{
		for (String key : new String[] {"name", "key"})
		{
			EStructuralFeature feature = object.eClass().getEStructuralFeature(key);
			if (feature != null && !feature.isMany() && object.eGet(feature) != null)
			{
				return String.valueOf(object.eGet(feature));
			}
		}
		EStructuralFeature containing = object.eContainingFeature();
		if (containing == null)
		{
			return object.eClass().getName();
		}
		if (containing.isMany())
		{
			return containing.getName() + "[" + ((List<?>)object.eContainer().eGet(containing)).indexOf(object) + "]";
		}
		return containing.getName();
	}

	@Nullable
	public SourcePath getPath()
	{
		return path;
	}

	public String getDescription()
	{
		return description;
	}

	@Override
	public boolean equals(Object o)
	{
		return o instanceof DiagnosticLocation && Objects.equals(path, ((DiagnosticLocation)o).path)
			&& description.equals(((DiagnosticLocation)o).description);
	}

	@Override
	public int hashCode()
	{
		return Objects.hash(path, description);
	}

	@Override
	public String toString()
	{
		return path == null ? description : path + " " + description;
	}
}
