// Stand-in for the platform's xBSL module syntax tree root; only what this module calls.
package com.e1c.g5rt.xbsl.language.model;

import com.e1c.annotations.Nullable;
import com.e1c.g5rt.xbsl.api.ModuleName;

import org.eclipse.emf.common.util.BasicEList;
import org.eclipse.emf.common.util.ECollections;
import org.eclipse.emf.common.util.EList;

import java.util.List;

/**
 * A parsed module: its imports and its declarations in source order.
 */
public final class CodeNode extends Node
{
	private final List<ImportDecl> imports;
	private final List<Declaration> declarations;
	private ModuleName moduleName;

	public CodeNode(List<ImportDecl> imports, List<Declaration> declarations)
	{
		super(1);
		this.imports = adopt(imports);
		this.declarations = adopt(declarations);
	}

	/** The module's name; set by whoever knows it (the module loader or the compiler). */
	@Nullable
	public ModuleName getModuleName()
	{
		return moduleName;
	}

	public void setModuleName(ModuleName moduleName)
	{
		this.moduleName = moduleName;
	}

	public List<Declaration> getDeclarations()
	{
		return declarations;
	}

	public List<ImportDecl> getImportDecls()
	{
		return imports;
	}

	public EList<TypeDecl> getTypeDecls()
	{
		return ECollections.unmodifiableEList(new BasicEList<>(ofKind(TypeDecl.class)));
	}

	public List<ConstantDecl> getConstantDecls()
	{
		return ofKind(ConstantDecl.class);
	}

	public List<MethodDecl> getMethodDecls()
	{
		return ofKind(MethodDecl.class);
	}

	public List<ObjectTypeModel> getObjectTypes()
	{
		return List.copyOf(ofKind(StructureDecl.class));
	}

	public List<FunctionModel> getFunctions()
	{
		return List.copyOf(getMethodDecls());
	}

	/** The source the image is built from: the module's name. */
	@Nullable
	public ModuleName getSourceInfo()
	{
		return moduleName;
	}

	private <T> List<T> ofKind(Class<T> kind)
	{
		return declarations.stream().filter(kind::isInstance).map(kind::cast).toList();
	}
}
