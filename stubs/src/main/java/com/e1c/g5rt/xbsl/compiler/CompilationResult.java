// Stand-in for the platform's xBSL source compilation result; only what this module calls.
package com.e1c.g5rt.xbsl.compiler;

import com.e1c.g5rt.xbsl.api.PositionTable;
import com.e1c.g5rt.xbsl.engine.image.ModuleImage;

import java.util.Collection;
import java.util.List;

/**
 * A compiled module image with its position table and the compilation's messages.
 */
public final class CompilationResult
{
	private final ModuleImage image;
	private final PositionTable positionTable;
	private final List<CompilerMessage> diagnostics;

	public CompilationResult(ModuleImage image, PositionTable positionTable, Collection<CompilerMessage> diagnostics)
	{
		this.image = image;
		this.positionTable = positionTable;
		this.diagnostics = List.copyOf(diagnostics);
	}

	public ModuleImage getImage()
	{
		return image;
	}

	public PositionTable getPositionTable()
	{
		return positionTable;
	}

	public List<CompilerMessage> getDiagnostics()
	{
		return diagnostics;
	}
}
