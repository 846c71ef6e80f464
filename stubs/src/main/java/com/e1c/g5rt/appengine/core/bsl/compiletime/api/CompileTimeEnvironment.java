// Stand-in for the platform's compile-time environment (plain: meta-objects from the compiled module interfaces); only what this module calls.
package com.e1c.g5rt.appengine.core.bsl.compiletime.api;

import com.e1c.annotations.Nullable;
import com.e1c.g5rt.appengine.core.mdd.common.types.TypeCategory;
import com.e1c.g5rt.appengine.core.mdd.common.types.providers.TypeProvider;
import com.e1c.g5rt.appengine.core.rtmetadata.api.IEnvironmentType;
import com.e1c.g5rt.types.G5TypeSpec;
import com.e1c.g5rt.types.utils.Name;
import com.e1c.g5rt.xbsl.api.ICompileTimeMetaObject;
import com.e1c.g5rt.xbsl.compiler.moduleinterface.ModuleInterface;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Objects;
import java.util.function.Supplier;

/**
 * The compiler's view of one environment: the meta-object of a type is the one its compiled module interface
 * holds for it; types are found by name in the services' type store.
 */
public class CompileTimeEnvironment
{
	private final IEnvironmentType environment;
	private final CompileTimeServices services;

	public CompileTimeEnvironment(IEnvironmentType environment, CompileTimeServices services)
	{
		this.environment = Objects.requireNonNull(environment);
		this.services = Objects.requireNonNull(services);
	}

	public IEnvironmentType getEnvironment()
	{
		return environment;
	}

	/**
	 * The meta-object of the type, or null if the type has no compiled interface in this environment.
	 */
	@Nullable
	public ICompileTimeMetaObject getMetaObject(G5TypeSpec type)
	{
		return compileMetaObject(type);
	}

	/**
	 * Builds the meta-object of the type afresh from its module interface.
	 */
	@Nullable
	public ICompileTimeMetaObject compileMetaObject(G5TypeSpec type)
	{
		if (!(type instanceof TypeCategory))
		{
			return null;
		}
		ModuleInterface moduleInterface = services.getCompilerApi().getModuleInterface((TypeCategory)type,
			environment);
		return moduleInterface == null ? null : moduleInterface.getMetaObjects().get(type);
	}

	public Collection<? extends G5TypeSpec> findByName(Name name)
	{
		return services.getTypeStore().findSpecs(name, TypeProvider.forEnvironment(environment));
	}

	/**
	 * The environment's global objects; the stand-in has no global library, so the list holds none.
	 */
	public Supplier<List<ICompileTimeMetaObject>> getGlobalContext()
	{
		return ArrayList::new;
	}
}
