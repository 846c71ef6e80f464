/*
 * Maps string ids to suppliers of dependency builders. Each call returns a new mutable HashMap of
 * method references, so no builder is created until a supplier's get is invoked.
 */
package com.e1c.g5rt.appengine.core.mdd.generator;

import com.e1c.g5rt.appengine.core.mdd.generator.internal.HandlersCheckerMdBuilder;
import com.e1c.g5rt.appengine.core.mdd.generator.internal.RtMetadataExternalObjectInfoBuilder;
import com.e1c.g5rt.appengine.core.mdd.generator.internal.RtMetadataPathDependencyBuilder;
import com.e1c.g5rt.appengine.core.mdd.generator.internal.RtMetadataProjectElementDependencyBuilder;
import com.e1c.g5rt.appengine.core.mdd.generator.internal.md.ElementsIdRegistryMdBuilder;
import com.e1c.g5rt.appengine.core.mdd.generator.internal.modelextension.EModelClassBuilder;
import com.e1c.g5rt.appengine.core.mdd.generator.internal.modelextension.EModelPackageBuilder;
import com.e1c.g5rt.appengine.core.mdd.model.rtmetadata.DependencyHolder;
import com.e1c.g5rt.appengine.core.mdd.model.spi.RtMetadataBuilderSource;

import java.util.HashMap;
import java.util.Map;

import java8.util.function.Supplier;

public final class RtMetadataBuilderRegistry implements RtMetadataBuilderSource {

	@Override
	public Map<String, Supplier<DependencyHolder>> getBuilderSuppliers() {
		Map<String, Supplier<DependencyHolder>> dependencyBuilderSuppliers = new HashMap<>();
		// Each key is the id under which its builder kind is looked up. Keys must stay distinct,
		// because a repeated put replaces the earlier supplier.
		dependencyBuilderSuppliers.put("EMdlClz", EModelClassBuilder::create);
		dependencyBuilderSuppliers.put("EModelClass.field", EModelClassBuilder.EModelFieldBuilder::create);
		dependencyBuilderSuppliers.put("HndCheck", HandlersCheckerMdBuilder::create);
		dependencyBuilderSuppliers.put("EModelPackage", EModelPackageBuilder::create);
		dependencyBuilderSuppliers.put("RtMdPathDep", RtMetadataPathDependencyBuilder::create);
		dependencyBuilderSuppliers.put("RtMdCfgObjDep", RtMetadataProjectElementDependencyBuilder::create);
		dependencyBuilderSuppliers.put("ElementsIdReg", ElementsIdRegistryMdBuilder::create);
		dependencyBuilderSuppliers.put("RtMetadataExternalObjectInfo", RtMetadataExternalObjectInfoBuilder::create);
		return dependencyBuilderSuppliers;
	}

}
