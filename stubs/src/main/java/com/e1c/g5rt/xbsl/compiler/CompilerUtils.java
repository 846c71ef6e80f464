// Stand-in for the platform's xBSL compiler utilities; only what this module calls.
package com.e1c.g5rt.xbsl.compiler;

import com.e1c.annotations.Nullable;
import com.e1c.g5rt.appengine.core.bsl.compiletime.api.CompileTimeEnvironment;
import com.e1c.g5rt.types.G5TypeSpec;
import com.e1c.g5rt.types.struct.layout.IStructureLayoutProvider;
import com.e1c.g5rt.xbsl.api.ICompileTimeMetaObject;
import com.e1c.g5rt.xbsl.language.model.AnnotationDecl;
import com.e1c.g5rt.xbsl.language.model.CodeNode;
import com.e1c.g5rt.xbsl.language.model.MethodDecl;
import com.e1c.g5rt.xbsl.language.model.TypeRef;

import org.eclipse.emf.common.util.TreeIterator;
import org.eclipse.emf.ecore.EObject;

import java.util.Map;

/**
 * Resetting a module's compile results and building compile-time meta-objects.
 */
public final class CompilerUtils
{
	private CompilerUtils()
	{
	}

	/** Forgets what compilers recorded in the tree: signatures, resolved types, bound annotations. */
	public static void resetModule(CodeNode module)
	{
		for (TreeIterator<EObject> it = module.eAllContents(); it.hasNext();)
		{
			EObject node = it.next();
			if (node instanceof MethodDecl)
			{
				((MethodDecl)node).setSignature(null);
			}
			else if (node instanceof TypeRef)
			{
				((TypeRef)node).setTypeSpec(null);
			}
			else if (node instanceof AnnotationDecl)
			{
				((AnnotationDecl)node).setAnnotation(null);
			}
		}
	}

	/**
	 * The type's meta-object: the cached one, or the one the environment compiles (then cached in both maps).
	 * The stand-in substitutes no type arguments and needs no layouts; reload skips the cache lookup.
	 */
	@Nullable
	public static ICompileTimeMetaObject buildMetaObject(G5TypeSpec type, Map<?, ?> typeArgs,
		CompileTimeEnvironment environment, IStructureLayoutProvider layouts,
		Map<G5TypeSpec, ICompileTimeMetaObject> cache, Map<G5TypeSpec, ICompileTimeMetaObject> resolvedCache,
		boolean reload)
	{
		ICompileTimeMetaObject metaObject = reload ? null : cache.get(type);
		if (metaObject == null)
		{
			metaObject = environment.compileMetaObject(type);
			if (metaObject != null)
			{
				cache.put(type, metaObject);
				resolvedCache.put(type, metaObject);
			}
		}
		return metaObject;
	}
}
