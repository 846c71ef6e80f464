// Plain stand-in for the platform's xBSL compiler (type-checks declarations, not code); only what this module calls.
package com.e1c.g5rt.xbsl.compiler;

import com.e1c.g5rt.types.G5TypeSpec;
import com.e1c.g5rt.xbsl.language.model.CodeNode;
import com.e1c.g5rt.xbsl.language.model.ConstantDecl;
import com.e1c.g5rt.xbsl.language.model.FieldDecl;
import com.e1c.g5rt.xbsl.language.model.MethodDecl;
import com.e1c.g5rt.xbsl.language.model.TypeDecl;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

/**
 * Compiles a module for one environment: resolves the type names of parameters and results (and, on
 * initialize(), of fields and constants; see NameResolver), reports unknown types and duplicate parameters to
 * the configured diagnostics, records the types used and gives each method its resolved signature. Method
 * bodies are not checked.
 */
public final class XbslCompiler
{
	private final CodeNode module;
	private final CompilerConfig config;
	private final CompilerDiagnostics diagnostics;
	private final Map<G5TypeSpec, TypeUsage> typeUsages = new LinkedHashMap<>();
	private NameResolver resolver;

	public XbslCompiler(CodeNode module, CompilerConfig config)
	{
		this.module = Objects.requireNonNull(module);
		this.config = Objects.requireNonNull(config);
		this.diagnostics = config.getDiagnostics() != null ? config.getDiagnostics()
			: new MessageCollector(CompileOptions.DEFAULT);
	}

	/**
	 * Binds the module to its name and its annotations to what they denote; checks the types of the
	 * structures' fields and of the constants.
	 */
	public void initialize()
	{
		if (module.getModuleName() == null)
		{
			module.setModuleName(config.getModuleName());
		}
		CompilerSupport.bindAnnotations(module);
		CompilerSupport.checkDuplicates(module, diagnostics);
		resolver = new NameResolver(module, config.getModuleName(), config.getEnvironmentConfig(),
			config.getCtEnvironment(), config.getAlternativeContext(), diagnostics, typeUsages);
		for (TypeDecl type : module.getTypeDecls())
		{
			for (FieldDecl field : type.getFields())
			{
				resolver.resolve(field.getType(), true);
			}
		}
		for (ConstantDecl constant : module.getConstantDecls())
		{
			if (constant.getType() != null)
			{
				resolver.resolve(constant.getType(), false);
			}
		}
	}

	public void compileMethod(MethodDecl method)
	{
		if (resolver == null)
		{
			initialize();
		}
		method.setSignature(resolver.signature(method, config.getOwner().getSpec()));
	}

	public CompilerDiagnostics getCompilerDiagnostics()
	{
		return diagnostics;
	}

	public Map<G5TypeSpec, TypeUsage> getTypeUsages()
	{
		return Collections.unmodifiableMap(typeUsages);
	}
}
