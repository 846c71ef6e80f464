// Stand-in for the platform's xBSL compiler helpers; only what this module calls, plus the stand-in's shared steps.
package com.e1c.g5rt.xbsl.compiler;

import com.e1c.annotations.Nullable;
import com.e1c.g5rt.appengine.core.bsl.compiletime.api.CompileTimeEnvironment;
import com.e1c.g5rt.appengine.core.bsl.compiletime.environment.BackendEnvironment;
import com.e1c.g5rt.appengine.core.bsl.compiletime.environment.NativeEnvironment;
import com.e1c.g5rt.appengine.core.bsl.compiletime.environment.ServerEnvironment;
import com.e1c.g5rt.types.G5TypeSpec;
import com.e1c.g5rt.types.struct.layout.IStructureLayoutProvider;
import com.e1c.g5rt.types.vals.G5EnvAnnotation;
import com.e1c.g5rt.xbsl.api.ICompileTimeMetaObject;
import com.e1c.g5rt.xbsl.language.model.AnnotationDecl;
import com.e1c.g5rt.xbsl.language.model.CodeNode;
import com.e1c.g5rt.xbsl.language.model.Declaration;
import com.e1c.g5rt.xbsl.language.model.FunctionModel;
import com.e1c.g5rt.xbsl.language.model.MethodDecl;
import com.e1c.g5rt.xbsl.language.model.ObjectTypeModel;

import org.eclipse.emf.common.util.TreeIterator;
import org.eclipse.emf.ecore.EObject;

import java.math.BigDecimal;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Steps the compilers share: binding annotations, finding duplicate declarations, parsing literals.
 */
public final class CompilerSupport
{
	private static final List<G5EnvAnnotation> ENVIRONMENT_ANNOTATIONS = List.of(ServerEnvironment.ANNOTATION,
		NativeEnvironment.ANNOTATION, BackendEnvironment.ANNOTATION);

	private CompilerSupport()
	{
	}

	/** Whether the object type goes into a user-mode image: it must have a name. */
	public static boolean isIncluded(ObjectTypeModel model)
	{
		return model.getName() != null && !model.getName().isEmpty();
	}

	/** Whether the function goes into a user-mode image: forward declarations do not. */
	public static boolean isIncluded(FunctionModel model)
	{
		return !model.isForwardDecl();
	}

	/** The same as CompilerUtils.buildMetaObject. */
	@Nullable
	public static ICompileTimeMetaObject compileMetaObject(G5TypeSpec type, Map<?, ?> typeArgs,
		CompileTimeEnvironment environment, IStructureLayoutProvider layouts,
		Map<G5TypeSpec, ICompileTimeMetaObject> cache, Map<G5TypeSpec, ICompileTimeMetaObject> resolvedCache,
		boolean reload)
	{
		return CompilerUtils.buildMetaObject(type, typeArgs, environment, layouts, cache, resolvedCache, reload);
	}

	/**
	 * Binds each annotation of the module to the environment annotation of that name (English or Russian), or
	 * to nothing.
	 */
	public static void bindAnnotations(CodeNode module)
	{
		for (TreeIterator<EObject> it = module.eAllContents(); it.hasNext();)
		{
			EObject node = it.next();
			if (node instanceof AnnotationDecl)
			{
				AnnotationDecl annotation = (AnnotationDecl)node;
				annotation.setAnnotation(ENVIRONMENT_ANNOTATIONS.stream()
					.filter(a -> a.getName().en().equals(annotation.getName())
						|| a.getName().ru().equals(annotation.getName()))
					.findFirst()
					.orElse(null));
			}
		}
	}

	/**
	 * Reports a second method (forward declarations aside), structure or constant of the same name as an
	 * error: the stand-in's language has no overloading.
	 */
	public static void checkDuplicates(CodeNode module, CompilerDiagnostics diagnostics)
	{
		Set<String> seen = new HashSet<>();
		for (Declaration declaration : module.getDeclarations())
		{
			if (declaration instanceof MethodDecl && ((MethodDecl)declaration).isForwardDecl())
			{
				continue;
			}
			String kind = declaration.getClass().getSimpleName().replace("Decl", "").toLowerCase();
			if (!seen.add(kind + ":" + declaration.getName()))
			{
				diagnostics.report(CompilerMessage.create("Duplicate " + kind + " '" + declaration.getName() + "'",
					declaration, null, CompilerMessageCode.DUPLICATE_DECLARATION, CompilerMessage.Kind.ERROR));
			}
		}
	}

	/** A literal's value: a quoted string, a boolean, a number, or else the text as written. */
	public static Object literal(String text)
	{
		if (text.length() >= 2 && (text.charAt(0) == '"' || text.charAt(0) == '\'')
			&& text.charAt(text.length() - 1) == text.charAt(0))
		{
			return text.substring(1, text.length() - 1);
		}
		if (text.equals("true") || text.equals("истина") || text.equals("false") || text.equals("ложь"))
		{
			return text.equals("true") || text.equals("истина");
		}
		try
		{
			return Long.valueOf(text);
		}
		catch (NumberFormatException notLong)
		{
			try
			{
				return new BigDecimal(text);
			}
			catch (NumberFormatException notNumber)
			{
				return text;
			}
		}
	}
}
