// Stand-in for the platform's xBSL compiler message codes; only what this module uses, plus the stand-in's own.
package com.e1c.g5rt.xbsl.compiler;

/**
 * What a compiler message is about.
 */
public enum CompilerMessageCode
{
	GENERAL,
	SYNTAX_ERROR,
	UNKNOWN_TYPE,
	DUPLICATE_PARAMETER,
	DUPLICATE_DECLARATION,
	DUPLICATE_METHOD,
	DUPLICATE_CONSTANT,
	ENVIRONMENT_DEPENDENT,
	IMPLICIT_LOOP,
	USER_MODE_RESTRICTION,
	USER_MODE_VIOLATION,
	IGNORABLE,
	SUPPRESSED_WARNING,
	SUPPRESSED_NOTICE
}
