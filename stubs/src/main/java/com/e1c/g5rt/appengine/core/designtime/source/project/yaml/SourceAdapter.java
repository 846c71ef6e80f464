// Stand-in for the platform's EMF adapter that ties a model object to its source file; only what this module calls.
package com.e1c.g5rt.appengine.core.designtime.source.project.yaml;

import com.e1c.annotations.Nullable;
import com.e1c.g5.runtime.core.designtime.espi.SourceFile;

import java.util.HashSet;
import java.util.Objects;
import java.util.Set;

import org.eclipse.emf.common.notify.Adapter;
import org.eclipse.emf.common.notify.impl.AdapterImpl;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;

/**
 * Attached to an object read from YAML (and to the root of a YAML tree): the file it comes from and the keys
 * written for it, even those whose value could not be read.
 */
public final class SourceAdapter extends AdapterImpl
{
	private final SourceFile source;
	private final Set<String> writtenKeys = new HashSet<>();

	public SourceAdapter(SourceFile source)
	{
		this.source = Objects.requireNonNull(source);
	}

	public SourceFile getSource()
	{
		return source;
	}

	public void addWrittenKey(String key)
	{
		writtenKeys.add(key);
	}

	@Override
	public boolean isAdapterForType(Object type)
	{
		return type == SourceAdapter.class;
	}

	/**
	 * The adapter of the object or of its nearest container that has one.
	 */
	@Nullable
	public static SourceAdapter find(EObject object)
	{
		for (EObject o = object; o != null; o = o.eContainer())
		{
			for (Adapter adapter : o.eAdapters())
			{
				if (adapter instanceof SourceAdapter)
				{
					return (SourceAdapter)adapter;
				}
			}
		}
		return null;
	}

	/**
	 * Whether the feature was written in the source for this very object, or is set.
	 */
	static boolean isWritten(EObject object, EStructuralFeature feature)
	{
		for (Adapter adapter : object.eAdapters())
		{
			if (adapter instanceof SourceAdapter && ((SourceAdapter)adapter).writtenKeys.contains(feature.getName()))
			{
				return true;
			}
		}
		return feature.getEContainingClass().isSuperTypeOf(object.eClass()) && object.eIsSet(feature);
	}
}
