// Stand-in for the platform's module imports metadata; only what this module calls.
package com.e1c.g5rt.appengine.core.mdd.common.module;

import com.e1c.g5rt.appengine.core.mdd.model.id.RtMetadataId;
import com.e1c.g5rt.appengine.core.mdd.model.rtmetadata.IRtMetadata;
import com.e1c.g5rt.types.utils.Namespace;

import java.util.List;

/**
 * The namespaces a module imports, stored by module name.
 */
public interface IModuleImportsRtMetadata extends IRtMetadata
{
	static RtMetadataId<IModuleImportsRtMetadata> typedPath(String moduleName)
	{
		return new RtMetadataId<>(IModuleImportsRtMetadata.class, "ModuleImports", moduleName);
	}

	Namespace namespace();

	List<Namespace> imports();
}
