// Stand-in for the platform's design-time diagnostic (an error or warning); only what this module calls.
package com.e1c.g5.runtime.core.designtime.espi.diagnostics;

import com.e1c.annotations.Nullable;
import com.e1c.g5.runtime.core.designtime.espi.SourcePath;

import java.util.Objects;

/**
 * An error or a warning: its message, an optional code, the source file and the place in it (a description of
 * the element and feature concerned), and the element itself when there is one.
 */
public final class Diagnostic
{
	public enum Severity
	{
		ERROR, WARNING
	}

	private final Severity severity;
	private final String message;
	@Nullable
	private final String code;
	@Nullable
	private final SourcePath path;
	@Nullable
	private final String location;
	@Nullable
	private final Object element;

	public Diagnostic(Severity severity, String message, @Nullable String code, @Nullable SourcePath path,
		@Nullable String location, @Nullable Object element)
	{
		this.severity = Objects.requireNonNull(severity);
		this.message = Objects.requireNonNull(message);
		this.code = code;
		this.path = path;
		this.location = location;
		this.element = element;
	}

	public static Diagnostic error(String message, @Nullable SourcePath path)
	{
		return new Diagnostic(Severity.ERROR, message, null, path, null, null);
	}

	public boolean isError()
	{
		return severity == Severity.ERROR;
	}

	public String getMessage()
	{
		return message;
	}

	@Nullable
	public String getCode()
	{
		return code;
	}

	@Nullable
	public SourcePath getPath()
	{
		return path;
	}

	@Nullable
	public String getLocation()
	{
		return location;
	}

	/**
	 * The element concerned (an EMF object of the design-time model), if any.
	 */
	@Nullable
	public Object getElement()
	{
		return element;
	}

	@Override
	public boolean equals(Object o)
	{
		if (!(o instanceof Diagnostic))
		{
			return false;
		}
		Diagnostic d = (Diagnostic)o;
		return severity == d.severity && message.equals(d.message) && Objects.equals(code, d.code)
			&& Objects.equals(path, d.path) && Objects.equals(location, d.location) && element == d.element;
	}

	@Override
	public int hashCode()
	{
		return Objects.hash(severity, message, code, path, location);
	}

	@Override
	public String toString()
	{
		StringBuilder sb = new StringBuilder(severity.name());
		if (code != null)
		{
			sb.append(" [").append(code).append(']');
		}
		if (path != null)
		{
			sb.append(' ').append(path);
		}
		if (location != null)
		{
			sb.append(" (").append(location).append(")");
		}
		return sb.append(": ").append(message).toString();
	}
}
