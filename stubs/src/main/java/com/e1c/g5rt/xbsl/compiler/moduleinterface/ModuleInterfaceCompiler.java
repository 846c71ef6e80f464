// Plain stand-in for the platform's xBSL module interface compiler (declarations only); only what this module calls.
package com.e1c.g5rt.xbsl.compiler.moduleinterface;

import com.e1c.g5rt.appengine.core.mdd.common.types.TypeCategory;
import com.e1c.g5rt.types.G5TypeSet;
import com.e1c.g5rt.types.G5TypeSpec;
import com.e1c.g5rt.types.IG5InnerTypeSpec;
import com.e1c.g5rt.types.struct.IG5StructuralType;
import com.e1c.g5rt.types.utils.INamespaceContext;
import com.e1c.g5rt.types.utils.NamespaceTerm;
import com.e1c.g5rt.types.utils.QNames;
import com.e1c.g5rt.types.utils.VisibilityScope;
import com.e1c.g5rt.utils.common.LangAlias;
import com.e1c.g5rt.utils.common.collections.Pair;
import com.e1c.g5rt.xbsl.api.ICompileEnvironment;
import com.e1c.g5rt.xbsl.api.ICompileTimeMetaMethod;
import com.e1c.g5rt.xbsl.api.ModuleName;
import com.e1c.g5rt.xbsl.compiler.CompileOptions;
import com.e1c.g5rt.xbsl.compiler.CompilerConfig;
import com.e1c.g5rt.xbsl.compiler.CompilerSupport;
import com.e1c.g5rt.xbsl.compiler.EnvironmentConfig;
import com.e1c.g5rt.xbsl.compiler.MessageCollector;
import com.e1c.g5rt.xbsl.compiler.NameResolver;
import com.e1c.g5rt.xbsl.compiler.StructureMetaObject;
import com.e1c.g5rt.xbsl.compiler.TypeUsage;
import com.e1c.g5rt.xbsl.language.model.AnnotationDecl;
import com.e1c.g5rt.xbsl.language.model.CodeNode;
import com.e1c.g5rt.xbsl.language.model.ConstantDecl;
import com.e1c.g5rt.xbsl.language.model.FieldDecl;
import com.e1c.g5rt.xbsl.language.model.MethodDecl;
import com.e1c.g5rt.xbsl.language.model.StructureDecl;
import com.e1c.g5rt.xbsl.language.model.TypeDecl;

import com.google.common.collect.LinkedListMultimap;
import com.google.common.collect.ListMultimap;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Compiles what a module declares into its interface: the methods with their signatures, the constants and one
 * StructureMetaObject per structure. Type names resolve against the module's structures and the environment's
 * simple types (other names leave a type untyped here; the XbslCompiler reports unknown names). Duplicate
 * declarations are errors.
 */
public final class ModuleInterfaceCompiler
{
	private ModuleInterfaceCompiler()
	{
	}

	public static ModuleInterfaceResult compile(CodeNode module, ModuleName moduleName, TypeCategory owner,
		VisibilityScope visibilityScope, Object typeIndex, INamespaceContext namespaceContext, Set<?> environments,
		boolean backend, LangAlias language, CompilerConfig.VisibilityMode visibilityMode,
		Set<? extends IG5InnerTypeSpec> innerTypes, EnvironmentConfig environmentConfig,
		ICompileEnvironment compileEnvironment)
	{
		if (module.getModuleName() == null)
		{
			module.setModuleName(moduleName);
		}
		CompilerSupport.bindAnnotations(module);
		MessageCollector diagnostics = new MessageCollector(CompileOptions.DEFAULT);
		CompilerSupport.checkDuplicates(module, diagnostics);
		Map<G5TypeSpec, TypeUsage> usages = new LinkedHashMap<>();
		NameResolver resolver = new NameResolver(module, moduleName, environmentConfig, null, null, null, usages);
		NamespaceTerm namespace = moduleName.namespace;

		ListMultimap<String, Pair<ICompileTimeMetaMethod, NamespaceTerm>> methods = LinkedListMultimap.create();
		for (MethodDecl method : module.getMethodDecls())
		{
			if (!method.isForwardDecl())
			{
				ICompileTimeMetaMethod signature = resolver.signature(method, owner.getSpec());
				method.setSignature(signature);
				methods.put(method.getName(), new Pair<>(signature, namespace));
			}
		}
		ListMultimap<String, NamespaceTerm> constants = LinkedListMultimap.create();
		for (ConstantDecl constant : module.getConstantDecls())
		{
			constants.put(constant.getName(), namespace);
		}
		Map<G5TypeSpec, StructureMetaObject> structures = new LinkedHashMap<>();
		for (TypeDecl type : module.getTypeDecls())
		{
			IG5StructuralType structuralType = type instanceof StructureDecl
				? ((StructureDecl)type).getStructuralType() : null;
			if (structuralType != null)
			{
				structures.putIfAbsent(structuralType.getSpec(),
					new StructureMetaObject(structuralType, layout(type, namespace, resolver)));
			}
		}
		return new ModuleInterfaceResult(new ModuleInterface(owner.getSpec(), methods, constants, structures),
			diagnostics.getDiagnostics(), usages);
	}

	private static StructureMetaObject.Layout layout(TypeDecl type, NamespaceTerm namespace, NameResolver resolver)
	{
		List<StructureMetaObject.LayoutField> fields = new ArrayList<>();
		for (FieldDecl field : type.getFields())
		{
			String initializer = field.getInitializer();
			fields.add(new StructureMetaObject.LayoutField(QNames.create(namespace, field.getName(), field.getName()),
				G5TypeSet.typeSet(resolver.resolve(field.getType(), true)), annotationNames(field.getAnnotations()),
				false, initializer != null, initializer == null ? null : CompilerSupport.literal(initializer)));
		}
		return StructureMetaObject.Layout.of(fields, annotationNames(type.getAnnotations()));
	}

	private static List<Object> annotationNames(List<AnnotationDecl> annotations)
	{
		return List.copyOf(annotations.stream().map(AnnotationDecl::getName).toList());
	}
}
