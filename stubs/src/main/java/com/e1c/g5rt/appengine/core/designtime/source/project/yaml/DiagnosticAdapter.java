// Stand-in for the platform's EMF adapter that pins a diagnostic location to an object; only what this module calls.
package com.e1c.g5rt.appengine.core.designtime.source.project.yaml;

import java.util.Objects;

import org.eclipse.emf.common.notify.impl.AdapterImpl;

/**
 * Keeps the location reported for an object, so it survives the object being moved out of its tree.
 */
public final class DiagnosticAdapter extends AdapterImpl
{
	private final DiagnosticLocation location;

	public DiagnosticAdapter(DiagnosticLocation location)
	{
		this.location = Objects.requireNonNull(location);
	}

	public DiagnosticLocation getLocation()
	{
		return location;
	}
}
