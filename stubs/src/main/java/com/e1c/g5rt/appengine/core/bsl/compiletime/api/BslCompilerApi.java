// Stand-in for the platform's API that compiles xBSL snippets into methods of a module; only what this module calls.
package com.e1c.g5rt.appengine.core.bsl.compiletime.api;

import com.e1c.annotations.Nullable;
import com.e1c.g5rt.appengine.core.rtmetadata.api.IEnvironmentType;
import com.e1c.g5rt.types.G5TypeSet;
import com.e1c.g5rt.utils.common.LangAlias;
import com.e1c.g5rt.xbsl.compiler.CompilerMessage;
import com.e1c.g5rt.xbsl.language.parser.ParsingResult;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * Compiles a snippet into a method with or without a result. As an {@link ExpressionCompiler} it compiles
 * functions and procedures through the same two methods.
 */
public interface BslCompilerApi extends ExpressionCompiler
{
	BslCompileResult compileMethod(String name, G5TypeSet resultType, String code, List<BslParameter> parameters);

	BslCompileResult compileMethodWithoutResult(String name, String code, List<BslParameter> parameters);

	@Override
	default CompilationResult compileFunction(String name, G5TypeSet resultType, String code,
		List<Parameter> parameters)
	{
		return compileMethod(name, resultType, code, BslParameter.of(parameters)).toCompilationResult();
	}

	@Override
	default CompilationResult compileProcedure(String name, String code, List<Parameter> parameters)
	{
		return compileMethodWithoutResult(name, code, BslParameter.of(parameters)).toCompilationResult();
	}

	/**
	 * A parameter of a snippet method: a name and a type set or a type written as source text.
	 */
	final class BslParameter
	{
		private final String name;
		@Nullable
		private final G5TypeSet types;
		@Nullable
		private final String typeName;

		public BslParameter(String name, G5TypeSet types)
		{
			this(name, Objects.requireNonNull(types), null);
		}

		public BslParameter(String name, String typeName)
		{
			this(name, null, Objects.requireNonNull(typeName));
		}

		private BslParameter(String name, @Nullable G5TypeSet types, @Nullable String typeName)
		{
			this.name = Objects.requireNonNull(name);
			this.types = types;
			this.typeName = typeName;
		}

		static List<BslParameter> of(List<Parameter> parameters)
		{
			List<BslParameter> result = new ArrayList<>(parameters.size());
			for (Parameter p : parameters)
			{
				result.add(new BslParameter(p.name, p.types, p.typeName));
			}
			return result;
		}

		public String getName()
		{
			return name;
		}

		/**
		 * The parameter's type as xBSL source writes it in the given language.
		 */
		public String getTypeSignature(LangAlias lang)
		{
			return types != null ? types.getSignature(lang) : typeName;
		}

		@Override
		public boolean equals(Object o)
		{
			return o instanceof BslParameter && name.equals(((BslParameter)o).name)
				&& Objects.equals(types, ((BslParameter)o).types)
				&& Objects.equals(typeName, ((BslParameter)o).typeName);
		}

		@Override
		public int hashCode()
		{
			return Objects.hash(name, types, typeName);
		}
	}

	/**
	 * The outcome of a snippet: its first syntax error, if any, and the compiler's messages per environment.
	 */
	final class BslCompileResult
	{
		@Nullable
		private final ParsingResult.Error parseError;
		private final Map<IEnvironmentType, List<CompilerMessage>> messages;

		public BslCompileResult(@Nullable ParsingResult.Error parseError,
			Map<IEnvironmentType, List<CompilerMessage>> messages)
		{
			this.parseError = parseError;
			this.messages = new LinkedHashMap<>();
			messages.forEach((env, list) -> this.messages.put(env, List.copyOf(list)));
		}

		@Nullable
		public ParsingResult.Error getParseError()
		{
			return parseError;
		}

		public Map<IEnvironmentType, List<CompilerMessage>> getMessages()
		{
			return Collections.unmodifiableMap(messages);
		}

		/**
		 * The same outcome as an {@link ExpressionCompiler} reports it: messages keyed by environment id.
		 */
		public CompilationResult toCompilationResult()
		{
			Map<String, List<CompilerMessage>> byId = new LinkedHashMap<>();
			messages.forEach((env, list) -> byId.computeIfAbsent(String.valueOf(env.id()), key -> new ArrayList<>())
				.addAll(list));
			Exception exception = parseError == null ? null
				: new IllegalArgumentException("Syntax error at " + parseError);
			return new CompilationResult(exception, byId);
		}
	}
}
