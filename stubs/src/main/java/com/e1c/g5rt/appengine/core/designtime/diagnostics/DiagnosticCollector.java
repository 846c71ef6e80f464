// Stand-in for the platform's collector of design-time diagnostics; only what this module calls.
package com.e1c.g5rt.appengine.core.designtime.diagnostics;

import com.e1c.g5.runtime.core.designtime.espi.diagnostics.Diagnostic;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Keeps errors and warnings in the order they came; a diagnostic equal to one already kept is dropped.
 */
public class DiagnosticCollector
{
	private final List<Diagnostic> errors = new ArrayList<>();
	private final List<Diagnostic> warnings = new ArrayList<>();

	public synchronized void add(Diagnostic diagnostic)
	{
		List<Diagnostic> target = diagnostic.isError() ? errors : warnings;
		if (!target.contains(diagnostic))
		{
			target.add(diagnostic);
		}
	}

	public synchronized List<Diagnostic> getErrors()
	{
		return Collections.unmodifiableList(new ArrayList<>(errors));
	}

	public synchronized List<Diagnostic> getWarnings()
	{
		return Collections.unmodifiableList(new ArrayList<>(warnings));
	}
}
