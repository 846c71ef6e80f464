/*
 * Compiles single method snippets for one type category inside a namespace derived from the
 * category's namespace plus a component name. Each compile call wraps the snippet into method
 * source and parses it. It then type-checks the snippet for every environment matching the
 * category's environment kind and returns the parse error and per-environment diagnostics.
 * Snippets with no errors accumulate in a shared buffer. flush, called after the snippets, parses
 * the accumulated source as one module, checks it again and compiles it, throwing if that check
 * finds errors.
 */
package com.e1c.g5rt.appengine.core.mdd.generator.internal;

import com.e1c.g5.runtime.core.designtime.espi.ModuleId;
import com.e1c.g5.runtime.core.designtime.espi.SourceFile;
import com.e1c.g5rt.appengine.core.bsl.compiletime.api.BslCompilerApi;
import com.e1c.g5rt.appengine.core.bsl.compiletime.api.ModuleNameFactory;
import com.e1c.g5rt.appengine.core.designtime.model.DesignElementModel;
import com.e1c.g5rt.appengine.core.designtime.source.SourceIds;
import com.e1c.g5rt.appengine.core.mdd.common.CommonServices;
import com.e1c.g5rt.appengine.core.mdd.common.environments.EnvironmentClasses;
import com.e1c.g5rt.appengine.core.mdd.common.types.TypeCategory;
import com.e1c.g5rt.appengine.core.mdd.generator.MetadataOwner.ModuleOwner;
import com.e1c.g5rt.appengine.core.mdd.generator.spi.DescriptorGenerator.ContextWrapper;
import com.e1c.g5rt.appengine.core.rtmetadata.api.IEnvironmentType;
import com.e1c.g5rt.types.G5TypeSet;
import com.e1c.g5rt.types.utils.INamespaceContext;
import com.e1c.g5rt.types.utils.Namespace;
import com.e1c.g5rt.types.utils.QNames;
import com.e1c.g5rt.xbsl.api.ModuleName;
import com.e1c.g5rt.xbsl.compiler.CompilationResult;
import com.e1c.g5rt.xbsl.compiler.CompilerMessage;
import com.e1c.g5rt.xbsl.compiler.CompilerMessageCode;
import com.e1c.g5rt.xbsl.compiler.SourceText;
import com.e1c.g5rt.xbsl.compiler.XbslParser;
import com.e1c.g5rt.xbsl.language.model.CodeNode;
import com.e1c.g5rt.xbsl.language.parser.ParsingResult;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import java8.util.Maps;

final class SnippetCompiler implements BslCompilerApi
{

	/**
	 * Joins the last namespace segment to the component name in create; isInnerType looks for the
	 * same character.
	 */
	private static final String NAME_SEPARATOR = "$";

	private final TypeCategory element;
	private final Namespace namespace;

	private final INamespaceContext namespaceContext;

	private final CommonServices environments;
	private final ModuleMetadataProducer compiler;
	private final ContextWrapper services;

	private final boolean forceCompile;

	private final StringBuilder pendingSource;

	/**
	 * True when the owner's full qualified name contains the separator that create inserts.
	 */
	static boolean isInnerType(ModuleOwner module)
	{
		return module.getQName()
			.getFullName()
			.contains(NAME_SEPARATOR);
	}

	/**
	 * The module namespace copies the category's English namespace segments and appends "$" plus
	 * the component name to the last one: segments [A, B] with component C become [A, B$C]. The
	 * namespace must have at least one segment, or lastInd is -1 and set throws.
	 */
	static SnippetCompiler create(DesignElementModel model, TypeCategory element, String componentName,
		CommonServices environments, ModuleMetadataProducer compiler, ContextWrapper services, boolean forceCompile)
	{
		INamespaceContext namespaceContext = services.getNamespaceContext()
			.getNamespaceContext(element.getSpec()
				.getQNames()
				.enNamespace(), model);
		List<String> enNamespaceWithLastElementAppended = new ArrayList<>(element.getSpec()
			.getQNames()
			.enNamespace()
			.asStrings());
		int lastInd = enNamespaceWithLastElementAppended.size() - 1;
		enNamespaceWithLastElementAppended
			.set(lastInd, enNamespaceWithLastElementAppended.get(lastInd) + NAME_SEPARATOR + componentName);
		Namespace namespace = Namespace.create(enNamespaceWithLastElementAppended);
		return new SnippetCompiler(element, namespace, namespaceContext, environments, compiler, services,
			forceCompile);
	}

	private SnippetCompiler(TypeCategory element, Namespace namespace,
		INamespaceContext namespaceContext,
		CommonServices environments,
		ModuleMetadataProducer compiler, ContextWrapper services, boolean forceCompile)
	{
		// Starts empty; flush returns without doing anything until at least one snippet has
		// passed.
		this.pendingSource = new StringBuilder();

		this.element = element;
		this.namespace = namespace;
		this.namespaceContext = namespaceContext;
		this.environments = environments;
		this.compiler = compiler;
		this.services = services;
		this.forceCompile = forceCompile;
	}

	public TypeCategory getElement()
	{
		return element;
	}

	@Override
	public BslCompileResult compileMethod(String name, G5TypeSet resultType, String code,
		List<BslParameter> params)
	{
		return buildMethodSource(name, resultType, code, params);
	}

	/**
	 * Passes a null result type, so the generated header has no ": type" part.
	 */
	@Override
	public BslCompileResult compileMethodWithoutResult(String name, String code, List<BslParameter> params)
	{
		return buildMethodSource(name, null, code, params);
	}

	/**
	 * Generates source of the form "method name(p1: T1, p2: T2): R", a newline, four spaces of
	 * indent, the code, then a newline and ";". Parameter and result type signatures are rendered
	 * in the services' language. The source is parsed first and then type-checked once for each
	 * matching environment.
	 */
	private BslCompileResult buildMethodSource(String name, G5TypeSet resultType, String code,
		List<BslParameter> params)
	{
		StringBuilder sb = new StringBuilder();
		sb.append("method ")
			.append(name)
			.append("(");
		for (int i = 0; i < params.size(); i++)
		{
			BslParameter p = params.get(i);
			if (i != 0)
				sb.append(", ");

			sb.append(p.getName())
				.append(": ")
				.append(p.getTypeSignature(services.getLanguage()));
		}
		sb.append(")");
		if (resultType != null)
		{
			sb.append(": ")
				.append(resultType.getSignature(services.getLanguage()));
		}
		sb.append("\n");
		sb.append("    ")
			.append(code)
			.append("\n;");

		String source = sb.toString();

		ParsingResult<CodeNode> parsingResult = XbslParser.parse(source);

		CodeNode codeNode = parsingResult.getNodeUnchecked();

		// With no node there is nothing to check, so the first parse error is returned with empty
		// diagnostics and nothing is buffered; this relies on the parser reporting at least one
		// error.
		if (codeNode == null)
		{
			return new BslCompileResult(parsingResult.getErrors()
				.get(0), Collections.emptyMap());
		}

		ModuleName moduleName = ModuleNameFactory.create(element, namespace);
		Map<IEnvironmentType, List<CompilerMessage>> diagnostics = new HashMap<>();
		boolean hasErrors = false;
		// Environments whose class does not match the category's environment kind are skipped and
		// get no entry in the diagnostics map.
		for (final IEnvironmentType environmentType : environments.getEnvironmentTypes())
		{
			if (EnvironmentClasses.toEnvironmentClass(element.getEnvironmentKind())
				.isInstance(environmentType))
			{
				QNames qNames = moduleName.tryGetQNames();
				ModuleId moduleId = SourceIds.forNamespace(qNames.enNamespace())
					.moduleId(qNames.enName());
				TypeEnvironmentCollector compilerResult = compiler.produceTypeModule(this.element, namespaceContext, environmentType,
					moduleName, codeNode, SourceFile.fromString(moduleId.asString(), source), Collections.emptySet(), services);
				compiler.removeDiagnCollector(services, moduleName);

				DiagnosticSummary summary = DiagnosticSummary.fromDiagnostics(compilerResult);
				if (summary.hasError)
				{
					hasErrors = true;
				}
				// A list is created the first time an environment appears and the summary's
				// diagnostics are appended to it.
				Maps.computeIfAbsent(diagnostics, environmentType, key -> new ArrayList<>())
					.addAll(summary.diagnostics);
			}
		}
		// only snippets that compiled cleanly are kept for the final module
		if (!hasErrors && !parsingResult.hasErrors())
		{
			pendingSource.append(source)
				.append("\n");
		}

		// Carries the first parse error when the parser produced a node but also reported errors,
		// otherwise null, together with the diagnostics of every environment checked.
		return new BslCompileResult(parsingResult.hasErrors() ? parsingResult.getErrors()
			.get(0) : null, diagnostics);
	}

	/**
	 * Does nothing when no snippet was buffered, or when compilation is disabled and forceCompile
	 * is false. Each snippet was checked on its own, so the combined module is checked again per
	 * environment. An error there raises IllegalStateException with the error report; otherwise
	 * the module is compiled under its name prefixed with "#sys#".
	 */
	public void flush()
	{
		String source = pendingSource.toString();
		if (source.isEmpty())
			return;
		if (environments.isCompilationDisabled() && !forceCompile)
			return;

		ParsingResult<CodeNode> result = XbslParser.parse(source);
		CodeNode node = result.getNode();

		ModuleName name = ModuleNameFactory.create(element, namespace);
		for (final IEnvironmentType environmentType : environments.getEnvironmentTypes())
		{
			if (EnvironmentClasses.toEnvironmentClass(element.getEnvironmentKind())
				.isInstance(environmentType))
			{
				QNames qNames = name.tryGetQNames();
				ModuleId moduleId = SourceIds.forNamespace(qNames.enNamespace())
					.moduleId(qNames.enName());
				TypeEnvironmentCollector compilerResult = compiler.produceTypeModule(this.element, namespaceContext, environmentType,
					name, node, SourceFile.fromString(moduleId.asString(), source), Collections.emptySet(), services);
				compiler.removeDiagnCollector(services, name);
				if (DiagnosticSummary.fromDiagnostics(compilerResult).hasError)
				{
					throw new IllegalStateException(compilerResult.getErrorReport()
						.toString());
				}
				compiler.compileFromSource(element, namespace, environmentType, name, node, SourceText.of(source).getBytes(),
					"#sys#" + name.asString(), services);
			}
		}
	}

	/**
	 * Reduces a collector's diagnostics to the ones kept and whether any of them is an error.
	 */
	private static class DiagnosticSummary
	{
		static DiagnosticSummary fromDiagnostics(TypeEnvironmentCollector compilerResult)
		{
			boolean hasErrors = false;
			List<CompilerMessage> diagnostics = new ArrayList<>();

			for (CompilerMessage diagnostic : compilerResult.getDiagnostics())
			{
				// errors with this code are dropped entirely
				if (diagnostic.getKind() == CompilerMessage.Kind.ERROR
					&& diagnostic.getCode() == CompilerMessageCode.IGNORABLE)
					continue;

				// Only non-ignorable errors set the flag; messages of other kinds are kept in the
				// list without marking failure.
				if (diagnostic.getKind() == CompilerMessage.Kind.ERROR)
					hasErrors = true;
				diagnostics.add(diagnostic);
			}
			return new DiagnosticSummary(diagnostics, hasErrors);
		}

		final boolean hasError;
		final Collection<CompilerMessage> diagnostics;

		DiagnosticSummary(Collection<CompilerMessage> diagnostics, boolean hasError)
		{
			this.hasError = hasError;
			this.diagnostics = diagnostics;
		}
	}
}
