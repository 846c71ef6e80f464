// Stand-in for the platform's design-time service contract (types and generation info of modules and elements); only what this module calls.
package com.e1c.g5rt.appengine.core.designtime.spi;

import com.e1c.g5rt.appengine.core.designtime.model.ModuleDescriptor;
import com.e1c.g5rt.appengine.core.mdd.common.types.ITypeGenInfo;
import com.e1c.g5rt.appengine.core.mdd.common.types.TypeDescriptor;
import com.google.common.collect.ImmutableList;

import java.util.Collection;
import java.util.List;

/**
 * Gives the design time the types that subsystems and elements declare or depend on, and their generation info.
 */
public interface DesignTimeService
{
	TypesResult produceTypes(Collection<ModuleDescriptor> modules, Collection<PartialDescriptor<?>> partials);

	GenInfoResult produceGenInfo(Collection<ModuleDescriptor> modules, Collection<PartialDescriptor<?>> partials,
		TypeInfoProvider provider);

	final class TypesResult
	{
		private final ImmutableList<TypeDescriptor> types;

		public TypesResult(Collection<TypeDescriptor> types)
		{
			this.types = ImmutableList.copyOf(types);
		}

		public List<TypeDescriptor> getTypes()
		{
			return types;
		}
	}

	final class GenInfoResult
	{
		private final ImmutableList<ITypeGenInfo> genInfos;

		public GenInfoResult(Collection<ITypeGenInfo> genInfos)
		{
			this.genInfos = ImmutableList.copyOf(genInfos);
		}

		public List<ITypeGenInfo> getGenInfos()
		{
			return genInfos;
		}
	}
}
