// Stand-in for the platform's xBSL name resolution (a plain lookup of type names); only what this module calls.
package com.e1c.g5rt.xbsl.compiler;

import com.e1c.annotations.Nullable;
import com.e1c.g5rt.appengine.core.bsl.compiletime.api.CompileTimeEnvironment;
import com.e1c.g5rt.types.G5GenTypeSpec;
import com.e1c.g5rt.types.G5TypeSpec;
import com.e1c.g5rt.types.G5Types;
import com.e1c.g5rt.types.IG5Type;
import com.e1c.g5rt.types.utils.Name;
import com.e1c.g5rt.types.utils.QName;
import com.e1c.g5rt.types.utils.QNames;
import com.e1c.g5rt.utils.common.Term;
import com.e1c.g5rt.xbsl.api.IBslModuleType;
import com.e1c.g5rt.xbsl.api.ICompileTimeMetaMethod;
import com.e1c.g5rt.xbsl.api.ModuleName;
import com.e1c.g5rt.xbsl.language.model.CodeNode;
import com.e1c.g5rt.xbsl.language.model.GenericTypeRef;
import com.e1c.g5rt.xbsl.language.model.MethodDecl;
import com.e1c.g5rt.xbsl.language.model.NamedTypeRef;
import com.e1c.g5rt.xbsl.language.model.Node;
import com.e1c.g5rt.xbsl.language.model.ParamDecl;
import com.e1c.g5rt.xbsl.language.model.StructureDecl;
import com.e1c.g5rt.xbsl.language.model.TypeDecl;
import com.e1c.g5rt.xbsl.language.model.TypeExpr;
import com.e1c.g5rt.xbsl.language.model.TypeRef;
import com.e1c.g5rt.xbsl.utils.compiletime.BslCtMetaFunction;
import com.e1c.g5rt.xbsl.utils.compiletime.BslCtMetaProcedure;
import com.e1c.g5rt.xbsl.utils.compiletime.BslMetaParameter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Resolves the type names of a module, in this order: the module's own structures, the environment's simple
 * types, the compile-time environment. A name found nowhere is reported as unknown, or, when the module's
 * other environment knows it, as environment-dependent (a warning). "Unknown" (as signatures write an untyped
 * parameter) stands for no type. Without a diagnostics sink nothing is reported (the interface compiler
 * resolves what it can and leaves the checks to the XbslCompiler).
 */
public final class NameResolver
{
	private final ModuleName moduleName;
	private final Map<String, StructureDecl> structures = new HashMap<>();
	private final EnvironmentConfig environment;
	private final CompileTimeEnvironment ctEnvironment;
	private final AlternativeEnvironmentContext alternative;
	private final CompilerDiagnostics diagnostics;
	private final Map<G5TypeSpec, TypeUsage> usages;

	public NameResolver(CodeNode module, ModuleName moduleName, @Nullable EnvironmentConfig environment,
		@Nullable CompileTimeEnvironment ctEnvironment, @Nullable AlternativeEnvironmentContext alternative,
		@Nullable CompilerDiagnostics diagnostics, Map<G5TypeSpec, TypeUsage> usages)
	{
		this.moduleName = moduleName;
		this.environment = environment;
		this.ctEnvironment = ctEnvironment;
		this.alternative = alternative;
		this.diagnostics = diagnostics;
		this.usages = usages;
		for (TypeDecl type : module.getTypeDecls())
		{
			if (type instanceof StructureDecl)
			{
				structures.putIfAbsent(type.getName(), (StructureDecl)type);
			}
		}
	}

	/** The names of a type declared in the module. */
	public static QNames toQNames(String name, ModuleName moduleName)
	{
		return QNames.create(moduleName.namespace, name, name);
	}

	/** The method's compile-time signature with resolved types (parameters must have distinct names). */
	public ICompileTimeMetaMethod signature(MethodDecl method, @Nullable G5TypeSpec owner)
	{
		Set<String> names = new HashSet<>();
		List<BslMetaParameter> params = new ArrayList<>();
		for (ParamDecl param : method.getParams())
		{
			if (!names.add(param.getName()))
			{
				error("Duplicate parameter '" + param.getName() + "' of method '" + method.getName() + "'", param,
					CompilerMessageCode.DUPLICATE_PARAMETER);
			}
			params.add(BslMetaParameter.param(Term.term(param.getName(), param.getName()),
				resolve(param.getTypeExpr(), false)));
		}
		QNames qNames = toQNames(method.getName(), moduleName);
		return method.hasReturnType()
			? new BslCtMetaFunction(owner, qNames, resolve(method.getReturnType(), false), params)
			: new BslCtMetaProcedure(owner, qNames, params);
	}

	/**
	 * Resolves every reference of the expression; returns its types, or no types (untyped) when a reference
	 * has none (unknown, or a structure whose type is not built yet).
	 */
	public Set<IG5Type> resolve(TypeExpr expr, boolean fullMetadata)
	{
		Set<IG5Type> types = new LinkedHashSet<>();
		boolean complete = true;
		for (TypeRef ref : expr.getTypeRefs())
		{
			IG5Type type = bind(ref, fullMetadata);
			complete &= type != null;
			if (type != null)
			{
				types.add(type);
			}
		}
		return complete ? types : Set.of();
	}

	@Nullable
	private IG5Type bind(TypeRef ref, boolean fullMetadata)
	{
		if (!(ref instanceof GenericTypeRef))
		{
			G5TypeSpec spec = bindNamed((NamedTypeRef)ref, fullMetadata);
			return spec instanceof IG5Type ? (IG5Type)spec : null;
		}
		GenericTypeRef generic = (GenericTypeRef)ref;
		G5TypeSpec spec = bindNamed(generic.getBaseType(), fullMetadata);
		ref.setTypeSpec(spec);
		List<Set<IG5Type>> args = new ArrayList<>();
		for (TypeExpr arg : generic.getTypeArgs())
		{
			args.add(resolve(arg, fullMetadata));
		}
		if (spec == null)
		{
			return null;
		}
		if (!(spec instanceof G5GenTypeSpec) || ((G5GenTypeSpec)spec).genParamsCount() != args.size())
		{
			error("Type '" + generic.getBaseType() + "' does not take " + args.size() + " type argument(s)", ref,
				CompilerMessageCode.GENERAL);
			return null;
		}
		return ((G5GenTypeSpec)spec).specialize(args);
	}

	@Nullable
	private G5TypeSpec bindNamed(NamedTypeRef ref, boolean fullMetadata)
	{
		Name name = ref.getQName();
		if (!(name instanceof QName) && (G5Types.UNKNOWN.en().equals(name.getName())
			|| G5Types.UNKNOWN.ru().equals(name.getName())))
		{
			return null; // the name signatures give an untyped parameter
		}
		StructureDecl own = ownStructure(name);
		G5TypeSpec spec = own != null
			? (own.getStructuralType() == null ? null : own.getStructuralType().getSpec())
			: find(name);
		ref.setTypeSpec(spec);
		if (spec != null)
		{
			// a type of a module is used through that module (its namespace)
			usages.merge(spec, new TypeUsage(fullMetadata, spec instanceof IBslModuleType
				? Set.of(((IBslModuleType)spec).getOwnerName().namespace) : Set.of()), TypeUsage::merge);
		}
		else if (own == null)
		{
			if (alternative != null && (alternative.hasSimpleTypeNamed(name.getName())
				|| !alternative.findSpecsByName(name).isEmpty()))
			{
				report(CompilerMessage.create("Type '" + ref + "' is not available in this environment", ref, null,
					CompilerMessageCode.ENVIRONMENT_DEPENDENT, CompilerMessage.Kind.WARNING));
			}
			else
			{
				error("Unknown type '" + ref + "'", ref, CompilerMessageCode.UNKNOWN_TYPE);
			}
		}
		return spec;
	}

	@Nullable
	private StructureDecl ownStructure(Name name)
	{
		if (name instanceof QName && !moduleName.namespace.en().equals(((QName)name).getNamespace())
			&& !moduleName.namespace.ru().equals(((QName)name).getNamespace()))
		{
			return null;
		}
		return structures.get(name.getName());
	}

	@Nullable
	private G5TypeSpec find(Name name)
	{
		if (environment != null)
		{
			for (G5TypeSpec simple : environment.getSimpleTypes())
			{
				QNames names = simple.getQNames();
				if (name instanceof QName ? names.hasQName((QName)name) : names.hasName(name.getName()))
				{
					return simple;
				}
			}
		}
		if (ctEnvironment != null)
		{
			Collection<? extends G5TypeSpec> found = ctEnvironment.findByName(name);
			if (!found.isEmpty())
			{
				return found.iterator().next();
			}
		}
		return null;
	}

	private void error(String message, Node source, CompilerMessageCode code)
	{
		report(CompilerMessage.create(message, source, null, code, CompilerMessage.Kind.ERROR));
	}

	private void report(CompilerMessage message)
	{
		if (diagnostics != null)
		{
			diagnostics.report(message);
		}
	}
}
