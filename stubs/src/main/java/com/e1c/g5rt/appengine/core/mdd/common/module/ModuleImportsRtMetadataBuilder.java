// Stand-in for the platform's builder of module imports metadata; only what this module calls.
package com.e1c.g5rt.appengine.core.mdd.common.module;

import com.e1c.g5rt.types.utils.Namespace;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

/**
 * Builds {@link IModuleImportsRtMetadata}: the module's namespace and its imports in order.
 */
public final class ModuleImportsRtMetadataBuilder
{
	private Namespace namespace;
	private final List<Namespace> imports = new ArrayList<>();

	private ModuleImportsRtMetadataBuilder()
	{
	}

	public static ModuleImportsRtMetadataBuilder create()
	{
		return new ModuleImportsRtMetadataBuilder();
	}

	public ModuleImportsRtMetadataBuilder setNamespace(Namespace namespace)
	{
		this.namespace = namespace;
		return this;
	}

	public ModuleImportsRtMetadataBuilder addImports(Namespace value)
	{
		imports.add(Objects.requireNonNull(value));
		return this;
	}

	public List<Namespace> imports()
	{
		return Collections.unmodifiableList(imports);
	}

	public IModuleImportsRtMetadata build()
	{
		return new ModuleImports(Objects.requireNonNull(namespace, "namespace"), List.copyOf(imports));
	}

	private record ModuleImports(Namespace namespace, List<Namespace> imports) implements IModuleImportsRtMetadata
	{
	}
}
