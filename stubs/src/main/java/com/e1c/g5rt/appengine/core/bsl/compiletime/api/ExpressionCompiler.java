// Stand-in for the platform's compiler of binding expressions into accessor methods; only what this module calls.
package com.e1c.g5rt.appengine.core.bsl.compiletime.api;

import com.e1c.annotations.Nullable;
import com.e1c.g5rt.types.G5TypeSet;
import com.e1c.g5rt.xbsl.compiler.CompilerMessage;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * Compiles a piece of code into a function (with a result) or a procedure of the given parameters.
 */
public interface ExpressionCompiler
{
	CompilationResult compileFunction(String name, G5TypeSet resultType, String code, List<Parameter> parameters);

	CompilationResult compileProcedure(String name, String code, List<Parameter> parameters);

	/**
	 * A parameter: a name and either a type set or a type written as source text.
	 */
	final class Parameter
	{
		public final String name;
		@Nullable
		public final G5TypeSet types;
		@Nullable
		public final String typeName;

		public Parameter(String name, G5TypeSet types)
		{
			this.name = Objects.requireNonNull(name);
			this.types = Objects.requireNonNull(types);
			this.typeName = null;
		}

		public Parameter(String name, String typeName)
		{
			this.name = Objects.requireNonNull(name);
			this.types = null;
			this.typeName = Objects.requireNonNull(typeName);
		}

		@Override
		public boolean equals(Object o)
		{
			return o instanceof Parameter && name.equals(((Parameter)o).name)
				&& Objects.equals(types, ((Parameter)o).types) && Objects.equals(typeName, ((Parameter)o).typeName);
		}

		@Override
		public int hashCode()
		{
			return Objects.hash(name, types, typeName);
		}
	}

	/**
	 * The outcome: a syntax failure (exception) or the compiler's messages per environment id.
	 */
	final class CompilationResult
	{
		@Nullable
		public final Exception exception;
		public final Map<String, List<CompilerMessage>> messages;

		public CompilationResult(@Nullable Exception exception, Map<String, List<CompilerMessage>> messages)
		{
			this.exception = exception;
			Map<String, List<CompilerMessage>> copy = new LinkedHashMap<>();
			messages.forEach((key, value) -> copy.put(key, List.copyOf(value)));
			this.messages = Collections.unmodifiableMap(copy);
		}

		public boolean isSuccessful()
		{
			if (exception != null)
			{
				return false;
			}
			for (List<CompilerMessage> list : messages.values())
			{
				for (CompilerMessage message : list)
				{
					if (message.getKind() == CompilerMessage.Kind.ERROR)
					{
						return false;
					}
				}
			}
			return true;
		}
	}
}
