// Stand-in for the platform's source of runtime-metadata builders; only what this module calls.
package com.e1c.g5rt.appengine.core.mdd.model.spi;

import com.e1c.g5rt.appengine.core.mdd.model.rtmetadata.DependencyHolder;

import java.util.Map;

import java8.util.function.Supplier;

/**
 * Gives the builders of a module's runtime-metadata types, by stored type name.
 */
public interface RtMetadataBuilderSource
{
	Map<String, Supplier<DependencyHolder>> getBuilderSuppliers();
}
