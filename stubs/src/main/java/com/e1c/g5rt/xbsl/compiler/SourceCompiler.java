// Plain stand-in for the platform's xBSL source compiler (builds an image of declarations); only what this module calls.
package com.e1c.g5rt.xbsl.compiler;

import com.e1c.g5rt.utils.common.LangAlias;
import com.e1c.g5rt.xbsl.api.ModuleName;
import com.e1c.g5rt.xbsl.api.PositionTable;
import com.e1c.g5rt.xbsl.engine.image.AnnotationEntry;
import com.e1c.g5rt.xbsl.engine.image.MethodEntry;
import com.e1c.g5rt.xbsl.engine.image.ModuleImage;
import com.e1c.g5rt.xbsl.engine.image.TypeEntry;
import com.e1c.g5rt.xbsl.engine.image.VariableEntry;
import com.e1c.g5rt.xbsl.language.model.AnnotationDecl;
import com.e1c.g5rt.xbsl.language.model.CodeNode;
import com.e1c.g5rt.xbsl.language.model.ConstantDecl;
import com.e1c.g5rt.xbsl.language.model.Declaration;
import com.e1c.g5rt.xbsl.language.model.FieldDecl;
import com.e1c.g5rt.xbsl.language.model.MethodDecl;
import com.e1c.g5rt.xbsl.language.model.ParamDecl;
import com.e1c.g5rt.xbsl.language.model.TypeDecl;

import com.google.common.primitives.ImmutableIntArray;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Compiles a parsed module into an image: the code is the methods' bodies (UTF-8), each ended by a 0 byte,
 * with one method entry per method (forward declarations have none), one variable entry per constant (its
 * value parsed from the literal), one type entry per structure and one annotation entry per annotation. The
 * position table pairs each method's code offset with the source offset of its header line. Duplicate
 * declarations are errors.
 */
public final class SourceCompiler
{
	private final CodeNode module;
	private final ModuleName moduleName;
	private final byte[] source;
	private final LangAlias language;

	public SourceCompiler(CodeNode module, ModuleName moduleName, byte[] source, LangAlias language)
	{
		this.module = module;
		this.moduleName = moduleName;
		this.source = source.clone();
		this.language = language;
	}

	public CompilationResult compile()
	{
		if (module.getModuleName() == null)
		{
			module.setModuleName(moduleName);
		}
		CompilerSupport.bindAnnotations(module);
		MessageCollector diagnostics = new MessageCollector(CompileOptions.DEFAULT);
		CompilerSupport.checkDuplicates(module, diagnostics);

		ByteArrayOutputStream code = new ByteArrayOutputStream();
		List<MethodEntry> methods = new ArrayList<>();
		ImmutableIntArray.Builder sourceOffsets = ImmutableIntArray.builder();
		for (MethodDecl method : module.getMethodDecls())
		{
			if (method.isForwardDecl())
			{
				continue;
			}
			methods.add(new MethodEntry(method.getName(), method.getParams().stream().map(ParamDecl::getName).toList(),
				method.hasReturnType(), code.size()));
			code.writeBytes(method.getBody().getBytes(StandardCharsets.UTF_8));
			code.write(0);
			sourceOffsets.add(lineStart(method.getLine()));
		}
		int[] offsets = methods.stream().mapToInt(MethodEntry::codeOffset).toArray();

		List<Object> constants = new ArrayList<>();
		List<VariableEntry> variables = new ArrayList<>();
		for (ConstantDecl constant : module.getConstantDecls())
		{
			variables.add(new VariableEntry(constant.getName(), true, constants.size()));
			constants.add(CompilerSupport.literal(constant.getValue()));
		}
		List<TypeEntry> types = new ArrayList<>();
		for (TypeDecl type : module.getTypeDecls())
		{
			types.add(new TypeEntry(type.getName(), type.getFields().stream().map(FieldDecl::getName).toList()));
		}
		List<AnnotationEntry> annotations = new ArrayList<>();
		for (Declaration declaration : module.getDeclarations())
		{
			for (AnnotationDecl annotation : declaration.getAnnotations())
			{
				annotations.add(new AnnotationEntry(annotation.getName(), declaration.getName()));
			}
		}
		ModuleImage image = new ModuleImage(null, code.toByteArray(), offsets, constants.toArray(),
			methods.toArray(new MethodEntry[0]), variables.toArray(new VariableEntry[0]), types.toArray(new TypeEntry[0]),
			annotations.toArray(new AnnotationEntry[0]), moduleName);
		PositionTable positions = PositionTable.create(source, ImmutableIntArray.copyOf(offsets), sourceOffsets.build());
		return new CompilationResult(image, positions, diagnostics.getDiagnostics());
	}

	/** The byte offset where the 1-based line starts (the end of the source past its last line). */
	private int lineStart(int line)
	{
		int offset = 0;
		for (int current = 1; current < line && offset < source.length; offset++)
		{
			if (source[offset] == '\n')
			{
				current++;
			}
		}
		return offset;
	}
}
