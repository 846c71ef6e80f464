/*
 * Qualifier interface that gives, for a runtime metadata snapshot, the EMF packages and
 * design-time SPI entries belonging to it.
 */
package com.e1c.g5rt.appengine.core.mdd.generator;

import com.e1c.g5rt.appengine.core.commons.di.Qualifier;
import com.e1c.g5rt.appengine.core.designtime.spi.DesignTimeSpi;
import com.e1c.g5rt.appengine.core.rtmetadata.api.RtMetadataSnapshot;

import java.util.Set;

import org.eclipse.emf.ecore.EPackage;

@Qualifier
public interface SnapshotPackagesProvider {

	/**
	 * Получить пакеты для снимка метаданных
	 */
	public Set<EPackage> getPackages(RtMetadataSnapshot snapshot);
	
	/**
	 * Получить точки расширения для снимка метаданных
	 */
	public Set<DesignTimeSpi.SpiEntry> getSpiEntries(RtMetadataSnapshot snapshot);
	
	
}
