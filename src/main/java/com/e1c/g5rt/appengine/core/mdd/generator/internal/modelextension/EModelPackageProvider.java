/*
 * Reads every EModelPackage child of EModelPackage.MD_PATH from a runtime metadata snapshot
 * through the resolver. Each package is converted by EModelPackageMapper.toDesignPackage into a
 * design-time entry, and the class exposes either the entries or the EPackage of each one.
 * getPackages builds on getSpiEntries, so each call makes a fresh resolver query and nothing is
 * cached here. Results are hash sets, so entries that compare equal are kept only once.
 */
package com.e1c.g5rt.appengine.core.mdd.generator.internal.modelextension;

import com.e1c.g5rt.appengine.core.commons.di.Qualifier;
import com.e1c.g5rt.appengine.core.designtime.spi.DesignTimeSpi;
import com.e1c.g5rt.appengine.core.mdd.generator.SnapshotPackagesProvider;
import com.e1c.g5rt.appengine.core.mdd.model.rtmetadata.RtMetadataItem;
import com.e1c.g5rt.appengine.core.rtmetadata.api.IRtMetadataResolver;
import com.e1c.g5rt.appengine.core.rtmetadata.api.RtMetadataSnapshot;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

import java8.util.stream.Collectors;
import java8.util.stream.StreamSupport;

import javax.inject.Inject;

import org.eclipse.emf.ecore.EPackage;

/**
 * Provides design-time packages built from the {@link EModelPackage} objects
 * of a runtime metadata snapshot.
 */
@Qualifier
public final class EModelPackageProvider implements SnapshotPackagesProvider {
    private final EModelPackageMapper packageMapper;
    private final IRtMetadataResolver resolver;

    @Inject
    EModelPackageProvider(EModelPackageMapper packageMapper, IRtMetadataResolver resolver) {
        this.packageMapper = packageMapper;
        this.resolver = resolver;
    }

    /**
     * Entries whose object-class map is null are dropped before their EPackage is taken.
     */
    @Override
    public Set<EPackage> getPackages(RtMetadataSnapshot snapshot) {
        // skip entries without object classes
        return StreamSupport.stream(getSpiEntries(snapshot))
				.filter(pkg -> pkg.getObjectClasses() != null)
                .map(pkg -> pkg.getPackage())
                .collect(Collectors.toSet());
    }

    @Override
    public Set<DesignTimeSpi.SpiEntry> getSpiEntries(RtMetadataSnapshot snapshot) {
        Collection<RtMetadataItem<EModelPackage>> modelPackages = resolver.getChildObjects(EModelPackage.MD_PATH.getPath(),
                                                                                           EModelPackage.class,
                                                                                           snapshot);

        // Sized to the number of resolved packages; toDesignPackage builds new EClass objects on
        // every call.
        Set<DesignTimeSpi.SpiEntry> result = new HashSet<>(modelPackages.size());
        for (RtMetadataItem<EModelPackage> p : modelPackages) {
            result.add(packageMapper.toDesignPackage(p.getMetadata()));
        }

        return result;
    }

}
