// Stand-in for the platform's xBSL compiler message collector; only what this module calls.
package com.e1c.g5rt.xbsl.compiler;

import com.e1c.g5rt.xbsl.language.model.Node;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

/**
 * Keeps the messages the options let through, in order, and hands each one to recordType() for subclasses.
 */
public class MessageCollector implements CompilerDiagnostics
{
	private final CompileOptions options;
	private final List<CompilerMessage> messages = new ArrayList<>();

	public MessageCollector(CompilationContext context)
	{
		this.options = context.getOptions();
	}

	@Override
	public final void report(CompilerMessage message)
	{
		if (options.isReported(message.getCode()))
		{
			messages.add(message);
			recordType(message);
		}
	}

	/** Called for every reported message. */
	protected void recordType(CompilerMessage message)
	{
	}

	public void addError(String message, Node source)
	{
		addErrorWithCode(message, source, CompilerMessageCode.GENERAL);
	}

	public void addErrorWithCode(String message, Node source, CompilerMessageCode code)
	{
		report(CompilerMessage.create(message, source, null, code, CompilerMessage.Kind.ERROR));
	}

	@Override
	public Collection<CompilerMessage> getErrors()
	{
		return messages.stream().filter(m -> m.getKind() == CompilerMessage.Kind.ERROR).toList();
	}

	@Override
	public Collection<CompilerMessage> getDiagnostics()
	{
		return Collections.unmodifiableList(messages);
	}

	/** The errors, one per line. */
	public String getErrorReport()
	{
		return getErrors().stream().map(Object::toString).collect(Collectors.joining("\n"));
	}
}
