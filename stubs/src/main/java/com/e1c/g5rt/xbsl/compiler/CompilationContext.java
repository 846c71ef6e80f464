// Stand-in for the platform's xBSL compilation context; only what this module calls.
package com.e1c.g5rt.xbsl.compiler;

/**
 * What a compilation runs with; here only its options (CompileOptions is itself such a context).
 */
public interface CompilationContext
{
	CompileOptions getOptions();
}
