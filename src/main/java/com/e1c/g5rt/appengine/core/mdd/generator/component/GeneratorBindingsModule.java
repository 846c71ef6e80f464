/*
 * Binds generator interfaces to implementations for Dagger. A qualified SnapshotPackagesProvider
 * request gets EModelPackageProvider, and a qualified MddGenerator request gets
 * ProjectMetadataGenerator. The MetadataWriterHolder set is declared without contributions.
 */
package com.e1c.g5rt.appengine.core.mdd.generator.component;

import com.e1c.g5rt.appengine.core.commons.di.Qualifier;
import com.e1c.g5rt.appengine.core.mdd.generator.MddGenerator;
import com.e1c.g5rt.appengine.core.mdd.generator.SnapshotPackagesProvider;
import com.e1c.g5rt.appengine.core.mdd.generator.internal.ProjectMetadataGenerator;
import com.e1c.g5rt.appengine.core.mdd.generator.internal.modelextension.EModelPackageProvider;
import com.e1c.g5rt.appengine.core.mdd.generator.spi.MetadataWriterHolder;

import dagger.Binds;
import dagger.Module;
import dagger.multibindings.Multibinds;

import java.util.Set;

/**
 * Component module, used to bind generator components into Dagger
 */
@Module
public abstract class GeneratorBindingsModule {

	@Binds
	@Qualifier
	abstract SnapshotPackagesProvider bindModelExtension(EModelPackageProvider provider);

	@Binds
	@Qualifier
	abstract MddGenerator bindMdGenerator(ProjectMetadataGenerator generator);

	/**
	 * Declaring the multibinding keeps the set injectable, as an empty set, when no module adds a
	 * writer holder.
	 */
	@Multibinds
	abstract Set<MetadataWriterHolder> declareGeneratorListeners();
}
