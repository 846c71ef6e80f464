// Stand-in for the platform's services a compile-time environment works with; only what this module calls.
package com.e1c.g5rt.appengine.core.bsl.compiletime.api;

import com.e1c.g5.datalayer.typemirrors.BaseValueConverter;
import com.e1c.g5.datalayer.typemirrors.spi.ITypeMirrorRegistry;
import com.e1c.g5.datalayer.views.IViewProvider;
import com.e1c.g5rt.appengine.core.mdd.common.types.MetadataType;
import com.e1c.g5rt.appengine.core.mdd.common.types.TypeQuery;
import com.e1c.g5rt.appengine.core.mdd.common.types.providers.TypeProvider;
import com.e1c.g5rt.appengine.core.mdd.model.id.RtMetadataPath;
import com.e1c.g5rt.appengine.core.mdd.model.rtmetadata.IRtMetadata;
import com.e1c.g5rt.appengine.core.prjresources.ProjectResources;
import com.e1c.g5rt.appengine.core.rtmetadata.api.IQueryLiteralUnresolvableMdReferenceDetector;
import com.e1c.g5rt.appengine.core.rtmetadata.api.IRtMetadataProviderWithDeps;
import com.e1c.g5rt.types.G5TypeSpec;
import com.e1c.g5rt.types.IG5Type;
import com.e1c.g5rt.types.struct.layout.IStructureLayoutProvider;
import com.e1c.g5rt.types.utils.Name;
import com.e1c.g5rt.utils.common.LangAlias;

import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * What the generator hands the compile-time environment: types, metadata, layouts, the compiler API, project
 * resources, datalayer services, a cache and a sink for the metadata the compiler produces.
 */
public interface CompileTimeServices
{
	TypeStore getTypeStore();

	IRtMetadataProviderWithDeps getRtMetadataProvider();

	IStructureLayoutProvider getLayoutProvider();

	CompilerApi getCompilerApi();

	ProjectResources getProjectResources();

	DataLayerServices getDataLayerServices();

	IQueryLiteralUnresolvableMdReferenceDetector getLiteralReferenceDetector();

	LangAlias getLanguage();

	Map<?, ?> getCache(String key);

	void putRtMetadata(RtMetadataPath path, IRtMetadata metadata);

	/**
	 * The project's types.
	 */
	interface TypeStore
	{
		<T extends MetadataType> Set<T> findTypes(TypeQuery<T> query);

		List<G5TypeSpec> findSpecs(Name name, TypeProvider provider);
	}

	/**
	 * The datalayer's views, type mirrors and value conversion.
	 */
	interface DataLayerServices
	{
		IViewProvider getViewProvider();

		IViewProvider getSettingsViewProvider();

		ITypeMirrorRegistry<IG5Type> getTypeMirrorRegistry();

		BaseValueConverter<IG5Type> getValueConverter();
	}
}
