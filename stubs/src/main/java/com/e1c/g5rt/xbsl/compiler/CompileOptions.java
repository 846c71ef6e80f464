// Stand-in for the platform's xBSL compile options; only what this module calls.
package com.e1c.g5rt.xbsl.compiler;

import java.util.EnumSet;
import java.util.Objects;
import java.util.Set;

/**
 * The compile mode and the optional checks it enables. The user-mode checks are optional: their messages
 * are reported only when the options name their codes; all other messages are always reported.
 */
public final class CompileOptions implements CompilationContext
{
	public enum Mode
	{
		USER, PLAIN
	}

	public static final CompileOptions DEFAULT = new CompileOptions(Mode.PLAIN, Set.of());

	private static final Set<CompilerMessageCode> OPTIONAL = EnumSet.of(CompilerMessageCode.USER_MODE_RESTRICTION,
		CompilerMessageCode.USER_MODE_VIOLATION);

	private final Mode mode;
	private final Set<CompilerMessageCode> enabled;

	public CompileOptions(Mode mode, Set<CompilerMessageCode> enabled)
	{
		this.mode = Objects.requireNonNull(mode);
		this.enabled = Set.copyOf(enabled);
	}

	public boolean isReported(CompilerMessageCode code)
	{
		return !OPTIONAL.contains(code) || enabled.contains(code);
	}

	@Override
	public CompileOptions getOptions()
	{
		return this;
	}

	@Override
	public boolean equals(Object o)
	{
		return o instanceof CompileOptions && mode == ((CompileOptions)o).mode
			&& enabled.equals(((CompileOptions)o).enabled);
	}

	@Override
	public int hashCode()
	{
		return Objects.hash(mode, enabled);
	}
}
