// Stand-in for the platform's xBSL compiler configuration; only what this module calls.
package com.e1c.g5rt.xbsl.compiler;

import com.e1c.annotations.Nullable;
import com.e1c.g5rt.appengine.core.bsl.compiletime.api.CompileTimeEnvironment;
import com.e1c.g5rt.appengine.core.mdd.common.types.TypeCategory;
import com.e1c.g5rt.types.G5TypeSpec;
import com.e1c.g5rt.types.IG5InnerTypeSpec;
import com.e1c.g5rt.types.utils.INamespaceContext;
import com.e1c.g5rt.types.utils.VisibilityScope;
import com.e1c.g5rt.utils.common.LangAlias;
import com.e1c.g5rt.xbsl.api.ICompileTimeMetaObject;
import com.e1c.g5rt.xbsl.api.ModuleName;

import java.util.Map;
import java.util.Objects;
import java.util.Set;

/**
 * What an XbslCompiler compiles a module with; the with* setters record a value and return this config.
 */
public final class CompilerConfig
{
	/** How the module sees other types: as a standard module or as a native (client-side) one. */
	public enum VisibilityMode
	{
		STANDARD, NATIVE
	}

	private final ModuleName moduleName;
	private final TypeCategory owner;
	private final LangAlias language;
	private Object typeIndex;
	private INamespaceContext namespaceContext;
	private CompileTimeEnvironment ctEnvironment;
	private VisibilityScope visibilityScope;
	private Set<?> environments = Set.of();
	private boolean backend;
	private CompilerDiagnostics diagnostics;
	private EnvironmentConfig environmentConfig;
	private VisibilityMode visibilityMode = VisibilityMode.STANDARD;
	private Map<G5TypeSpec, ICompileTimeMetaObject> metaObjectCache;
	private Map<G5TypeSpec, ICompileTimeMetaObject> resolvedCache;
	private Set<? extends IG5InnerTypeSpec> innerTypes = Set.of();
	private AlternativeEnvironmentContext alternativeContext;

	private CompilerConfig(ModuleName moduleName, TypeCategory owner, LangAlias language)
	{
		this.moduleName = Objects.requireNonNull(moduleName);
		this.owner = Objects.requireNonNull(owner);
		this.language = Objects.requireNonNull(language);
	}

	public static CompilerConfig create(ModuleName moduleName, TypeCategory owner, LangAlias language)
	{
		return new CompilerConfig(moduleName, owner, language);
	}

	public CompilerConfig withTypeIndex(Object typeIndex)
	{
		this.typeIndex = typeIndex;
		return this;
	}

	public CompilerConfig withNamespaceContext(INamespaceContext namespaceContext)
	{
		this.namespaceContext = namespaceContext;
		return this;
	}

	public CompilerConfig withCtEnvironment(CompileTimeEnvironment ctEnvironment)
	{
		this.ctEnvironment = ctEnvironment;
		return this;
	}

	public CompilerConfig withVisibilityScope(VisibilityScope visibilityScope)
	{
		this.visibilityScope = visibilityScope;
		return this;
	}

	/** The environments the module's code runs in, and whether it runs in the backend. */
	public CompilerConfig withEnvironments(Set<?> environments, boolean backend)
	{
		this.environments = Set.copyOf(environments);
		this.backend = backend;
		return this;
	}

	public CompilerConfig withDiagnostics(CompilerDiagnostics diagnostics)
	{
		this.diagnostics = diagnostics;
		return this;
	}

	public CompilerConfig withEnvironmentConfig(EnvironmentConfig environmentConfig)
	{
		this.environmentConfig = environmentConfig;
		return this;
	}

	public CompilerConfig withVisibilityMode(VisibilityMode visibilityMode)
	{
		this.visibilityMode = Objects.requireNonNull(visibilityMode);
		return this;
	}

	public CompilerConfig withMetaObjectCache(Map<G5TypeSpec, ICompileTimeMetaObject> metaObjectCache)
	{
		this.metaObjectCache = metaObjectCache;
		return this;
	}

	public CompilerConfig withResolvedCache(Map<G5TypeSpec, ICompileTimeMetaObject> resolvedCache)
	{
		this.resolvedCache = resolvedCache;
		return this;
	}

	public CompilerConfig withInnerTypes(Set<? extends IG5InnerTypeSpec> innerTypes)
	{
		this.innerTypes = Set.copyOf(innerTypes);
		return this;
	}

	public CompilerConfig withAlternativeContext(AlternativeEnvironmentContext alternativeContext)
	{
		this.alternativeContext = alternativeContext;
		return this;
	}

	public ModuleName getModuleName()
	{
		return moduleName;
	}

	public TypeCategory getOwner()
	{
		return owner;
	}

	@Nullable
	public CompileTimeEnvironment getCtEnvironment()
	{
		return ctEnvironment;
	}

	@Nullable
	public CompilerDiagnostics getDiagnostics()
	{
		return diagnostics;
	}

	@Nullable
	public EnvironmentConfig getEnvironmentConfig()
	{
		return environmentConfig;
	}

	@Nullable
	public AlternativeEnvironmentContext getAlternativeContext()
	{
		return alternativeContext;
	}
}
