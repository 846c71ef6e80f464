// Stand-in for the platform's xBSL diagnostic collector (for checks outside the compiler); only what this module calls.
package com.e1c.g5rt.xbsl.compiler;

/**
 * A message collector for checks run beside the compiler (modifiers, duplicates, handler signatures).
 */
public class DiagnosticCollector extends MessageCollector
{
	public DiagnosticCollector(CompileOptions options)
	{
		super(options);
	}
}
