// Stand-in for the platform's xBSL parsing result; only what this module calls.
package com.e1c.g5rt.xbsl.language.parser;

import com.e1c.annotations.Nullable;

import java.util.List;

/**
 * The tree a parse produced (possibly partial) and its syntax errors.
 */
public final class ParsingResult<T>
{
	/** A syntax error at a 1-based source line. */
	public record Error(int line, String message)
	{
		@Override
		public String toString()
		{
			return "line " + line + ": " + message;
		}
	}

	private final T node;
	private final List<Error> errors;

	public ParsingResult(@Nullable T node, List<Error> errors)
	{
		this.node = node;
		this.errors = List.copyOf(errors);
	}

	/** The tree; throws when the source had syntax errors. */
	public T getNode()
	{
		if (hasErrors())
		{
			throw new IllegalStateException("Syntax errors: " + errors);
		}
		return node;
	}

	/** The tree even when there were errors (the declarations that parsed), or null if none could be built. */
	@Nullable
	public T getNodeUnchecked()
	{
		return node;
	}

	public List<Error> getErrors()
	{
		return errors;
	}

	public boolean hasErrors()
	{
		return !errors.isEmpty();
	}
}
