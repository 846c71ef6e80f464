/*
 * Works out which writes bring the runtime metadata's copy of the predefined elements and
 * namespaces in line with design time. buildWrites() combines a namespaces record from
 * buildNamespacesData() with the element changes from diffElements(). diffElements() compares the
 * design-time files with those read back by readPredefinedElements(), using SourceFileEquivalence.
 * A SHA-256 digest of all design-time files is stored next to the elements, which lets
 * diffElements() skip reading elements when the digests match. The digest is computed lazily, once
 * per writer, and shared by both methods.
 */
package com.e1c.g5rt.appengine.core.mdd.generator.internal;

import com.e1c.annotations.Nullable;
import com.e1c.g5.runtime.core.designtime.espi.SourceFile;
import com.e1c.g5.runtime.core.designtime.espi.SourcePath;
import com.e1c.g5rt.appengine.core.commons.di.DesignTimeQualifier;
import com.e1c.g5rt.appengine.core.designtime.DesignTimeData;
import com.e1c.g5rt.appengine.core.mdd.common.prjdescr.IPredefinedElementRtMetadata;
import com.e1c.g5rt.appengine.core.mdd.common.prjdescr.IPredefinedElementsHashRtMetadata;
import com.e1c.g5rt.appengine.core.mdd.common.prjdescr.IPredefinedNamespacesRtMetadata;
import com.e1c.g5rt.appengine.core.mdd.common.prjdescr.PredefinedElementRtMetadataBuilder;
import com.e1c.g5rt.appengine.core.mdd.common.prjdescr.PredefinedElementsHashRtMetadataBuilder;
import com.e1c.g5rt.appengine.core.mdd.common.prjdescr.PredefinedNamespacesRtMetadataBuilder;
import com.e1c.g5rt.appengine.core.mdd.model.rtmetadata.RtMetadataItem;
import com.e1c.g5rt.appengine.core.rtmetadata.api.IRtMetadataProvider;
import com.e1c.g5rt.appengine.core.rtmetadata.api.RtMetadataToWrite;
import com.e1c.g5rt.appengine.core.rtmetadata.api.RtMetadataToWrite.Data;
import com.e1c.g5rt.types.utils.NamespaceTerm;
import com.google.common.base.Equivalence;
import com.google.common.base.Supplier;
import com.google.common.base.Suppliers;
import com.google.common.collect.MapDifference;
import com.google.common.collect.Maps;
import com.google.common.io.BaseEncoding;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import java8.util.Comparators;
import java8.util.Lists;

import javax.inject.Inject;

/**
 * @see IPredefinedElementRtMetadata
 * @see IPredefinedElementsHashRtMetadata
 * @see IPredefinedNamespacesRtMetadata
 */
@DesignTimeQualifier
final class PredefinedMetadataWriter {
	
	private final DesignTimeData designTimeData;
	/**
	 * Memoized: computeHash runs on the first get() only, so for the rest of this writer's life
	 * the digest reflects the predefined files as they were at that moment.
	 */
	private final Supplier<String> predefinedHash;
	
	@Inject
	PredefinedMetadataWriter(DesignTimeData designTimeData)  {
		this.designTimeData = designTimeData;
		this.predefinedHash = Suppliers.memoize(() -> computeHash(designTimeData.getPredefinedFiles().values()));
	}
	
	Set<NamespaceTerm> getNamespaces() {
		return designTimeData.getNamespaces();
	}
	
	/**
	 * Writes come in a fixed order: the namespaces record if it differs, then the new hash, then
	 * one record per changed element, then one deletion per removed element. With no element
	 * changes the hash is not rewritten, so a namespaces-only change yields a single write and no
	 * change at all yields an empty list.
	 */
	List<Data> buildWrites(IRtMetadataProvider origin) {
		final Data nsData = buildNamespacesData(origin);
		final Changes changes = diffElements(origin);
		if (changes.isEmpty()) {
			return nsData != null ? Collections.singletonList(nsData) : Collections.emptyList();
		}
		
		final Map<SourcePath, SourceFile> designTimeFiles = designTimeData.getPredefinedFiles();
		final List<Data> result = new ArrayList<>(designTimeFiles.size());
		if(nsData != null) {
			result.add(nsData);
		}
		// Writing the digest next to the element records lets the next diffElements() match it and
		// skip reading the elements.
		result.add(RtMetadataToWrite.createData(IPredefinedElementsHashRtMetadata.PATH, PredefinedElementsHashRtMetadataBuilder.create()
					.setHash(predefinedHash.get())
					.build()));
		
		for (final SourcePath elementPath : changes.changed) {
			// Keys in changed come from the design-time side of the diff. This lookup therefore
			// finds a file as long as getPredefinedFiles() holds the same entries as it did during
			// diffElements().
			final SourceFile df = designTimeFiles.get(elementPath);
			// Each element is stored under a child path named by its file name. The full path
			// string goes into srcPath, so readPredefinedElements() can rebuild the SourcePath
			// key.
			result.add(RtMetadataToWrite.createData(IPredefinedElementRtMetadata.PATH.createChildPath(elementPath.getName()), 
					PredefinedElementRtMetadataBuilder.create()
						.setSrcPath(elementPath.toPathString())
						.setContent(df.readContent())
						.build()));
		}
		for (final SourcePath elementPath : changes.removed) {
			result.add(RtMetadataToWrite.deletedData(IPredefinedElementRtMetadata.PATH.createChildPath(elementPath.getName())));
		}
		return result;
	}
	
	/**
	 * The design-time files at the given paths; a path the design time no longer holds gives an empty file.
	 */
	Collection<SourceFile> filesAt(Set<SourcePath> paths) {
		// Adds one entry per requested path, in the set's iteration order, so the result size
		// always equals paths.size().
		final List<SourceFile> result = new ArrayList<>(paths.size());
		for (final SourcePath path : paths) {
			final SourceFile file = designTimeData.getPredefinedFiles().get(path);
			result.add(file != null ? file : SourceFile.fromString(path.toPathString(), ""));
		}
		return result;
	}
	
	/**
	 * The left side of the diff is design time and the right side is runtime. Example: with no
	 * stored hash, runtime counts as empty, so three design-time files give three changed paths
	 * and none removed. With a stored hash equal to the current digest, the result is empty and no
	 * element is read.
	 */
	Changes diffElements(IRtMetadataProvider runtimeMetadataProvider) {

		final IPredefinedElementsHashRtMetadata predefinedElementsHash = runtimeMetadataProvider
				.findRtMetadata(IPredefinedElementsHashRtMetadata.PATH, IPredefinedElementsHashRtMetadata.class);

		final Map<SourcePath, SourceFile> runtimeFiles;
		if (predefinedElementsHash == null) {
			runtimeFiles = Collections.emptyMap();
		} else {
			if (predefinedElementsHash.hash().equals(predefinedHash.get())) {
				return new Changes(Collections.emptySet(), Collections.emptySet());
			}
			runtimeFiles = readPredefinedElements(runtimeMetadataProvider);
		}
		MapDifference<SourcePath, SourceFile> elementsDiff = Maps.difference(designTimeData.getPredefinedFiles(), runtimeFiles, SourceFileEquivalence.INSTANCE);
		
		Set<SourcePath> changed = new HashSet<>();		
		changed.addAll(elementsDiff.entriesOnlyOnLeft().keySet());
		changed.addAll(elementsDiff.entriesDiffering().keySet());
		Set<SourcePath> removed = new HashSet<>(elementsDiff.entriesOnlyOnRight().keySet());
		return new Changes(changed, removed);
	}
	
	/**
	 * Holds the paths to rewrite and the paths to delete. The sets are used as given, including
	 * the immutable empty sets from the hash shortcut.
	 */
	static final class Changes {
		
		final Set<SourcePath> changed;
		final Set<SourcePath> removed;

		Changes(Set<SourcePath> changed, Set<SourcePath> removed) {
			this.changed = changed;
			this.removed = removed;
		}
		
		boolean isEmpty() {
			return changed.isEmpty() && removed.isEmpty();
		}
	}
	
	/**
	 * Returns null when the stored namespaces equal the design-time ones by equals(). Otherwise,
	 * including when none are stored, it returns a full replacement record with every design-time
	 * namespace.
	 */
	@Nullable
	private RtMetadataToWrite.Data buildNamespacesData(IRtMetadataProvider runtimeMetadataProvider) {
		final IPredefinedNamespacesRtMetadata runtimeNamespaces = runtimeMetadataProvider
				.findRtMetadata(IPredefinedNamespacesRtMetadata.PATH, IPredefinedNamespacesRtMetadata.class);
		
		if (runtimeNamespaces == null || !runtimeNamespaces.namespaces().equals(designTimeData.getNamespaces())) {
			return RtMetadataToWrite.createData(IPredefinedNamespacesRtMetadata.PATH, PredefinedNamespacesRtMetadataBuilder.create()
						.addAllNamespaces(designTimeData.getNamespaces())
						.build());
		}
		return null;
	}
	
	
	private static Map<SourcePath, SourceFile> readPredefinedElements(IRtMetadataProvider runtimeMetadataProvider) {
		final Collection<RtMetadataItem<IPredefinedElementRtMetadata>> predefinedElementObjects = runtimeMetadataProvider
				.getObjectsTree(IPredefinedElementRtMetadata.PATH, IPredefinedElementRtMetadata.class);
		final Map<SourcePath, SourceFile> runtimeFiles = new HashMap<>(predefinedElementObjects.size());
		
		for (RtMetadataItem<IPredefinedElementRtMetadata> runtimeElement : predefinedElementObjects) {
			String path = runtimeElement.getMetadata().srcPath();
			String content = runtimeElement.getMetadata().content();
			// Keys are parsed from srcPath, so they match design-time keys only if
			// SourcePath.parse() gives back the path that toPathString() wrote. If two records
			// parse to the same path, the later one wins.
			runtimeFiles.put(SourcePath.parse(path), SourceFile.fromString(path, content));
		}
		return runtimeFiles;
	}
	
	private static String computeHash(Collection<SourceFile> predefinedFiles) {
		final List<SourceFile> sortedFiles = new ArrayList<>(predefinedFiles);
		// Sorting by path string makes the digest independent of the map's iteration order, so the
		// same files always give the same hash.
		Lists.sort(sortedFiles, Comparators.comparing((SourceFile file) -> file.getPath().toString()));
		MessageDigest md;
		try {
			md = MessageDigest.getInstance("SHA-256"); //$NON-NLS-1$
			md.reset();
			// Each file contributes its UTF-8 path bytes followed by its UTF-8 content bytes.
			sortedFiles.forEach(df -> {
				final byte[] bytes = df.readContent().getBytes(StandardCharsets.UTF_8);
				md.update(df.getPath().toString().getBytes(StandardCharsets.UTF_8));
				md.update(bytes);
			});
			byte[] digest = md.digest();
			return BaseEncoding.base64Url().encode(digest);
		} catch (NoSuchAlgorithmException e) {
			// Every Java platform must support SHA-256, so this branch is not expected to run.
			throw new IllegalStateException(e);
		}
	}
	
	/**
	 * Decides value equality for Maps.difference(): two files count as the same when
	 * SourceFile.areEqual() says so. doHash() must agree with it and give equal hashes to any
	 * files areEqual() treats as equal.
	 */
	private static class SourceFileEquivalence extends Equivalence<SourceFile> {
		private static final SourceFileEquivalence INSTANCE = new SourceFileEquivalence();
		
		@Override
		protected boolean doEquivalent(SourceFile oldDf, SourceFile newDf) {
			return SourceFile.areEqual(oldDf, newDf);
		}
		
		@Override
		protected int doHash(SourceFile df) {
			return hashFile(df);
		}
		
		protected int hashFile(SourceFile file) {
			return Objects.hash(file.contentHash(), file.getPath().toString());
		}
	}
}
