// Stand-in for the platform's sink of design-time diagnostics; only what this module calls.
package com.e1c.g5rt.appengine.core.designtime.diagnostics;

import com.e1c.g5.runtime.core.designtime.espi.diagnostics.Diagnostic;

import java.util.List;

/**
 * Receives errors and warnings.
 */
public interface DiagnosticsCollector
{
	void add(Diagnostic diagnostic);

	List<Diagnostic> getErrors();

	List<Diagnostic> getWarnings();
}
