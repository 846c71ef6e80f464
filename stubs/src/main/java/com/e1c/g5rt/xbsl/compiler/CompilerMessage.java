// Stand-in for the platform's xBSL compiler message; only what this module calls.
package com.e1c.g5rt.xbsl.compiler;

import com.e1c.annotations.Nullable;
import com.e1c.g5rt.xbsl.language.model.Node;

import java.util.Objects;

/**
 * An error or warning about a syntax node. Messages are values: equal when kind, code, text, details and
 * source line agree (so the same finding from two compilations of a module is one message).
 */
public final class CompilerMessage
{
	public enum Kind
	{
		ERROR, WARNING
	}

	private final String message;
	private final Node source;
	private final String details;
	private final CompilerMessageCode code;
	private final Kind kind;

	private CompilerMessage(String message, @Nullable Node source, @Nullable String details,
		CompilerMessageCode code, Kind kind)
	{
		this.message = Objects.requireNonNull(message);
		this.source = source;
		this.details = details;
		this.code = Objects.requireNonNull(code);
		this.kind = Objects.requireNonNull(kind);
	}

	public static CompilerMessage create(String message, @Nullable Node source, @Nullable String details,
		CompilerMessageCode code, Kind kind)
	{
		return new CompilerMessage(message, source, details, code, kind);
	}

	public String getMessage()
	{
		return message;
	}

	/** The node the message is about (an EMF object: its eContainer() chain leads to the module). */
	@Nullable
	public Node getSource()
	{
		return source;
	}

	public CompilerMessageCode getCode()
	{
		return code;
	}

	public Kind getKind()
	{
		return kind;
	}

	/** The 1-based source line of the node, or 0 when there is no node. */
	public int getLine()
	{
		return source == null ? 0 : source.getLine();
	}

	@Override
	public boolean equals(Object o)
	{
		if (!(o instanceof CompilerMessage))
		{
			return false;
		}
		CompilerMessage other = (CompilerMessage)o;
		return kind == other.kind && code == other.code && message.equals(other.message)
			&& Objects.equals(details, other.details) && getLine() == other.getLine();
	}

	@Override
	public int hashCode()
	{
		return Objects.hash(kind, code, message, details, getLine());
	}

	@Override
	public String toString()
	{
		return kind + (source == null ? "" : " line " + getLine()) + ": " + message + " [" + code + "]";
	}
}
