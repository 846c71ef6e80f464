package com.e1c.g5rt.appengine.core.mdd.generator.internal;

import com.e1c.annotations.Nullable;
import com.e1c.g5rt.appengine.core.designtime.model.ModuleDescriptor;
import com.e1c.g5rt.appengine.core.mdd.common.subsystems.ISubsystemInfo;
import com.e1c.g5rt.types.utils.Namespace;

import java.util.Collections;
import java.util.Set;

/**
 * Makes the runtime metadata of a subsystem from its descriptor and the subsystems it uses.
 */
final class SubsystemInfoFactory
{
	private SubsystemInfoFactory()
	{
	}

	/**
	 * A null dependency set becomes an empty one, so every subsystem info gets a non-null
	 * dependency set.
	 */
	static ISubsystemInfo create(ModuleDescriptor subsystem, @Nullable Set<Namespace> dependencies)
	{
		return ISubsystemInfo.create(subsystem.getNamespace(),
			dependencies == null ? Collections.emptySet() : dependencies);
	}
}
