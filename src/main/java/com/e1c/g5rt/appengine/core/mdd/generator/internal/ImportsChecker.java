/*
 * Validates namespace usage in a project model and reports each problem through the
 * DiagnosticReporter. It first indexes module descriptors by namespace and flags module usings
 * that name neither a project module nor a registered, non-reserved namespace. It then checks each
 * design element's imports against the project's per-subsystem import sets. Standard namespaces
 * are skipped. Imports of unregistered or reserved subsystems also need a matching using in the
 * owner module.
 */
package com.e1c.g5rt.appengine.core.mdd.generator.internal;

import com.e1c.g5rt.appengine.core.designtime.NamespaceRegistry;
import com.e1c.g5rt.appengine.core.designtime.ProjectModel;
import com.e1c.g5rt.appengine.core.designtime.diagnostics.DiagnosticReporter;
import com.e1c.g5rt.appengine.core.designtime.model.DesignElementModel;
import com.e1c.g5rt.appengine.core.designtime.model.ImportedModule;
import com.e1c.g5rt.appengine.core.designtime.model.ModuleDescriptor;
import com.e1c.g5rt.appengine.core.mdd.common.types.providers.StdNamespaceProvider;
import com.e1c.g5rt.appengine.core.mdd.generator.IMessageList.Messages;
import com.e1c.g5rt.types.utils.Namespace;
import com.e1c.g5rt.utils.common.LangAlias;

import java.util.List;
import java.util.Map;
import java.util.Set;

import java8.util.stream.Collectors;
import java8.util.stream.StreamSupport;

import javax.inject.Inject;

/**
 * 
 * Класс для проерки импортов.
 * 
 */
public final class ImportsChecker {
	
	/**
	 * Tells whether a namespace is registered and whether it is reserved; both count in
	 * isUnknownNamespace.
	 */
	private final NamespaceRegistry namespaceRegistry;
	/**
	 * Supplies the standard namespaces that element imports may use without any check.
	 */
	private final StdNamespaceProvider namespaceProvider;

	@Inject 
	ImportsChecker(final NamespaceRegistry namespaceRegistry,  
			final StdNamespaceProvider namespaceProvider) {

		this.namespaceRegistry = namespaceRegistry;
		this.namespaceProvider = namespaceProvider;
	}

	public void checkImports(ProjectModel projectModel, GenerationState state, final DiagnosticReporter reporter,final LangAlias langAlias) {
		checkNamespaces(projectModel, reporter);
	}

	private void checkNamespaces(ProjectModel projectModel, final DiagnosticReporter reporter) {
		// Collectors.toMap throws IllegalStateException when two descriptors share a namespace, so
		// namespaces must be unique across modules.
		final Map<Namespace, ModuleDescriptor> moduleByNamespace = StreamSupport.stream(projectModel.getModuleDescriptors())
				.collect(Collectors.toMap(ModuleDescriptor::getNamespace, module -> module));
		
		for (ModuleDescriptor module  : moduleByNamespace.values()) {
			// A using passes if it names another project module or a namespace the registry knows
			// and does not reserve.
			List<ImportedModule> unknownModules = StreamSupport.stream(module.getUsings())
					.filter(im -> !moduleByNamespace.containsKey(im.getNamespace()) 
							&& isUnknownNamespace(im.getNamespace()))
					.collect(Collectors.toList());
			
			for (ImportedModule unknownMod : unknownModules) {
				reporter.report(unknownMod, 
						Messages.unknown_subsystem_usings(unknownMod.getNamespace().asString()));
			}
		}

		for (final DesignElementModel elementModel : projectModel.getElements()) {
			// The owner module is found through the subsystem part of the element owner's
			// qualified name.
			final ModuleDescriptor ownerModule = moduleByNamespace.get(
					Namespace.getSubsystemNamespace(elementModel.getOwnerQNames().toQName()));
			
			for (final ImportedModule importedModule : elementModel.getImports()) {
				final Namespace importedNamespace = importedModule.getNamespace();
				
				if (namespaceProvider.getStdNamespaces().contains(importedNamespace)) {
					continue;//библиотечные подпространства пропускаем
				}
				
				//получаем пространство подсистемы
				final Namespace importedSubsystemNamespace = Namespace.getSubsystemNamespace(importedNamespace);
				
				// Reported when the subsystem has no entry in the project's import map, or when
				// isImportAllowed rejects it.
				if (!projectModel.getNamespaceImports().containsKey(importedSubsystemNamespace) 
						|| !isImportAllowed(ownerModule, 
									projectModel.getNamespaceImports().get(importedSubsystemNamespace), 
									importedNamespace)) {
					reporter.report(importedModule, Messages.unknown_namespace_imports(importedNamespace.asString()));
				}
			}
		}
	}

	/**
	 * For imported N with subsystem S: if S is unknown and the owner module has no using of S, the
	 * result is false; otherwise it is true only when S's import set holds N itself.
	 */
	private boolean isImportAllowed(ModuleDescriptor ownerModule, Set<Namespace> subsystemImports, Namespace importedNamespace) {
		final Namespace importedSubsystem = Namespace.getSubsystemNamespace(importedNamespace);

		if (isUnknownNamespace(importedSubsystem)
				&& !StreamSupport.stream(ownerModule.getUsings()).anyMatch(m -> m.getNamespace().equals(importedSubsystem))) {
			return false;
		}

		return subsystemImports.contains(importedNamespace);
	}

	private boolean isUnknownNamespace(Namespace namespace) {
		// A reserved namespace is treated as unknown even when it is registered.
		return !namespaceRegistry.isKnown(namespace) || namespaceRegistry.isReserved(namespace);
	}
}
