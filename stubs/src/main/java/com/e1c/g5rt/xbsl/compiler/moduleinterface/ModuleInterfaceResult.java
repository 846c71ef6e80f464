// Stand-in for the platform's result of compiling an xBSL module interface; only what this module calls.
package com.e1c.g5rt.xbsl.compiler.moduleinterface;

import com.e1c.g5rt.types.G5TypeSpec;
import com.e1c.g5rt.xbsl.compiler.CompilerMessage;
import com.e1c.g5rt.xbsl.compiler.TypeUsage;

import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * A module's interface, the messages of its compilation and the types it uses.
 */
public final class ModuleInterfaceResult
{
	private final ModuleInterface moduleInterface;
	private final List<CompilerMessage> diagnostics;
	private final Map<G5TypeSpec, TypeUsage> typeUsages;

	public ModuleInterfaceResult(ModuleInterface moduleInterface, Collection<CompilerMessage> diagnostics,
		Map<G5TypeSpec, TypeUsage> typeUsages)
	{
		this.moduleInterface = moduleInterface;
		this.diagnostics = List.copyOf(diagnostics);
		this.typeUsages = Map.copyOf(typeUsages);
	}

	public ModuleInterface getInterface()
	{
		return moduleInterface;
	}

	public List<CompilerMessage> getDiagnostics()
	{
		return diagnostics;
	}

	public Map<G5TypeSpec, TypeUsage> getTypeUsages()
	{
		return typeUsages;
	}
}
