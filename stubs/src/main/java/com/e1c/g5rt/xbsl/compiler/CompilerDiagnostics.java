// Stand-in for the platform's xBSL compiler diagnostics sink; only what this module calls.
package com.e1c.g5rt.xbsl.compiler;

import java.util.Collection;

/**
 * Receives the messages of a compilation.
 */
public interface CompilerDiagnostics
{
	void report(CompilerMessage message);

	Collection<CompilerMessage> getErrors();

	Collection<CompilerMessage> getDiagnostics();
}
