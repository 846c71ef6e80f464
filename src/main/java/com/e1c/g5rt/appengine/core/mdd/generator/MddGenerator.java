/*
 * Declares the contract for generating runtime metadata. createGenerator takes source files to
 * write and to delete separately, plus project settings and providers, and returns a
 * GenerationResult. generate works from modules already grouped by type category and namespace,
 * and reports problems through a DiagnosticCollector. getMetadataToWrite exposes the metadata to
 * persist. GenerationResult bundles that metadata with separate error and warning lists.
 */
package com.e1c.g5rt.appengine.core.mdd.generator;

import com.e1c.g5.runtime.core.designtime.espi.RawProjectSettings;
import com.e1c.g5.runtime.core.designtime.espi.SourceFile;
import com.e1c.g5.runtime.core.designtime.espi.diagnostics.Diagnostic;
import com.e1c.g5rt.appengine.core.commons.di.Qualifier;
import com.e1c.g5rt.appengine.core.designtime.diagnostics.DiagnosticCollector;
import com.e1c.g5rt.appengine.core.designtime.source.project.ModuleInfo;
import com.e1c.g5rt.appengine.core.mdd.common.types.TypeCategory;
import com.e1c.g5rt.appengine.core.mdd.common.types.providers.TypeMappingsProvider;
import com.e1c.g5rt.appengine.core.mdd.generator.spi.BinaryObjectCreator;
import com.e1c.g5rt.appengine.core.rtmetadata.api.IRtMetadataProvider;
import com.e1c.g5rt.appengine.core.rtmetadata.api.RtMetadataToWrite;
import com.e1c.g5rt.types.utils.INamespaceContext;
import com.e1c.g5rt.types.utils.INamespaceRegistry;
import com.e1c.g5rt.types.utils.Namespace;
import com.e1c.g5rt.utils.common.LangAlias;

import java.util.Collection;
import java.util.List;
import java.util.Map;

@Qualifier
public interface MddGenerator
{
	/**
	 * The returned result carries the produced metadata together with its diagnostics, already
	 * split into errors and warnings.
	 */
	GenerationResult createGenerator(Collection<SourceFile> filesToWrite, Collection<SourceFile> filesToDelete,
		RawProjectSettings rawProjectSettings, IRtMetadataProvider metadataProvider, BinaryObjectCreator fileProvider,
		TypeMappingsProvider typeMappingsProvider, LangAlias lang);
	
	RtMetadataToWrite getMetadataToWrite();
	
	/**
	 * Modules are keyed first by TypeCategory and then by Namespace, while namespaceContexts is
	 * keyed by Namespace alone. The method returns nothing, so problems can only leave it through
	 * the diagnostics collector.
	 */
	void generate(Map<TypeCategory, Map<Namespace, ModuleInfo>> modules,
		Map<Namespace, INamespaceContext> namespaceContexts, IRtMetadataProvider metadataProvider,
		INamespaceRegistry namespaceRegistry, TypeMappingsProvider typeMappingsProvider,
		BinaryObjectCreator fileProvider, DiagnosticCollector diagnostics, LangAlias lang);
	
	/**
	 * Immutable holder: each field is final and assigned once. The lists are stored as given and
	 * not copied, so a caller that later changes a list it passed in will see that change here.
	 */
	final class GenerationResult
	{
		public GenerationResult(RtMetadataToWrite metadata,
			List<? extends Diagnostic> errors,
			List<? extends Diagnostic> warnings)
		{
			this.metadata = metadata;
			this.errors = errors;
			this.warnings = warnings;
		}
		
		public RtMetadataToWrite getMetadata()
		{
			return metadata;
		}
		
		public List<? extends Diagnostic> getErrors()
		{
			return errors;
		}
		
		public List<? extends Diagnostic> getWarnings()
		{
			return warnings;
		}
		
		private final RtMetadataToWrite metadata;
		private final List<? extends Diagnostic> errors;
		private final List<? extends Diagnostic> warnings;
	}
}
