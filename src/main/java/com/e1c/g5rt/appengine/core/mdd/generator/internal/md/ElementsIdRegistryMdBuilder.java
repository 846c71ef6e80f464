/*
 * One object serves as both builder and finished metadata for a map from UUIDs to source paths.
 * Callers fill the map through addIdInfos, setIdInfos, setFieldValue or a copying create, then
 * call build. build makes the map unmodifiable and locks the object, after which every mutator
 * throws RtMetadataLockedException. An empty map is stored as null, and idInfos() hides that by
 * returning MdMap.empty(). equals, isEqualTo, hashCode, computeHashCode and toMetadata all call
 * build first, so comparing, hashing or converting an instance also locks it.
 */
package com.e1c.g5rt.appengine.core.mdd.generator.internal.md;

import com.e1c.g5.runtime.core.designtime.espi.SrcPath;
import com.e1c.g5rt.appengine.core.mdd.model.collections.CollectionConverters;
import com.e1c.g5rt.appengine.core.mdd.model.collections.MdMap;
import com.e1c.g5rt.appengine.core.mdd.model.rtmetadata.DependencyAccessor;
import com.e1c.g5rt.appengine.core.mdd.model.rtmetadata.DependencyHolder;
import com.e1c.g5rt.appengine.core.mdd.model.rtmetadata.IRtMetadata;
import com.e1c.g5rt.appengine.core.mdd.model.rtmetadata.RtMetadataLockedException;
import com.e1c.g5rt.utils.common.collections.Pair;

import java.util.HashMap;
import java.util.Objects;
import java.util.UUID;

public final class ElementsIdRegistryMdBuilder implements IElementsIdRegistryMd, DependencyHolder, DependencyAccessor {
	/**
	 * Null means no entries. Readers should go through idInfos(), which substitutes an empty map.
	 */
	private MdMap<UUID, SrcPath> idInfos;

	/**
	 * Set only by build and never cleared, so a built instance stays read-only for good.
	 */
	private boolean _locked = false;

	private ElementsIdRegistryMdBuilder() {
	}

	/**
	 * The map is created lazily on the first add, backed by a mutable HashMap.
	 */
	public ElementsIdRegistryMdBuilder addIdInfos(UUID key, SrcPath value) {
		checkNotLocked();

		if (idInfos == null) {
			idInfos = (CollectionConverters.wrapMutable(new HashMap<>()));
		}

		idInfos.put(key, value);

		return this;
	}

	/**
	 * Empty input becomes null, so an empty map and no map are stored the same way. A non-empty
	 * map is kept by reference, not copied.
	 */
	public ElementsIdRegistryMdBuilder setIdInfos(MdMap<UUID, SrcPath> input) {
		checkNotLocked();

		if (input.isEmpty()) {
			idInfos = null;
			return this;
		}

		idInfos = input;

		return this;
	}

	@Override
	public MdMap<UUID, SrcPath> idInfos() {
		if (idInfos == null) {
			return MdMap.empty();
		}
		return idInfos;
	}

	public static ElementsIdRegistryMdBuilder create() {
		return new ElementsIdRegistryMdBuilder();
	}

	/**
	 * Entries are copied into a fresh mutable map, so changing the new builder leaves copyFrom
	 * untouched. Unlike setIdInfos, an empty source gives an empty non-null map.
	 */
	public static ElementsIdRegistryMdBuilder create(IElementsIdRegistryMd copyFrom) {
		ElementsIdRegistryMdBuilder builder = create();
		builder.idInfos = CollectionConverters.wrapMutable(new HashMap<>(copyFrom.idInfos()));
		return builder;
	}

	public void rewrapCollections() {
	}

	/**
	 * Calling this again returns this without wrapping the map a second time. The map is wrapped
	 * unmodifiable before the lock flag is set.
	 */
	public IElementsIdRegistryMd build() {
		if (_locked) {
			return this;
		}

		if(idInfos != null) {
			idInfos = CollectionConverters.unmodifiable(idInfos);
		}

		_locked = true;
		return this;
	}

	private void checkNotLocked() {
		if (_locked) {
			throw new RtMetadataLockedException();
		}
	}

	/**
	 * Generic setter keyed by field name; only "idInfos" is recognized. The cast is unchecked, so
	 * a value that is not an MdMap fails with ClassCastException.
	 */
	@Override
	public void setFieldValue(String fieldName, Object fieldValue) {
		checkNotLocked();

		if (fieldName.equals("idInfos")) {
			MdMap<UUID, SrcPath> typedValue = ((MdMap<UUID, SrcPath>) fieldValue);
			if (typedValue.isEmpty()) {
				idInfos = null;
				return;
			}
			idInfos = (typedValue);
			return;
		}
		throw new IllegalArgumentException("Unknown field: " + fieldName);
	}

	@Override
	public boolean equals(Object obj) {
		// build here locks the instance, so comparing an unfinished builder ends any further
		// mutation.
		build();

		if (obj == this) {
			return true;
		}

		if (obj == null) {
			return false;
		}

		if (!(obj instanceof IElementsIdRegistryMd)) {
			return false;
		}

		IElementsIdRegistryMd other = (IElementsIdRegistryMd) obj;

		// idInfos() never returns null for this instance, so the else branch is the one that runs.
		// It compares sizes first, then looks up each of this map's keys in the other map.
		if (this.idInfos() == null) {
			if (other.idInfos() != null) {
				return false;
			}
		}

		else {
			if (other.idInfos() == null) {
				return false;
			}

			// Example: {a→p} against {a→p, b→q} stops here, since 1 ≠ 2.
			if (other.idInfos().size() != this.idInfos().size()) {
				return false;
			}

			for (Pair<UUID, SrcPath> entry : this.idInfos()) {
				if (!Objects.equals(entry.getSecond(), other.idInfos().get(entry.getFirst()))) {
					return false;
				}
			}
		}

		return true;
	}

	/**
	 * Same checks as equals, including the locking build call.
	 */
	public boolean isEqualTo(Object obj) {
		build();

		if (obj == this) {
			return true;
		}

		if (obj == null) {
			return false;
		}

		if (!(obj instanceof IElementsIdRegistryMd)) {
			return false;
		}

		IElementsIdRegistryMd other = (IElementsIdRegistryMd) obj;

		if (this.idInfos() == null) {
			if (other.idInfos() != null) {
				return false;
			}
		}

		else {
			if (other.idInfos() == null) {
				return false;
			}

			if (other.idInfos().size() != this.idInfos().size()) {
				return false;
			}

			for (Pair<UUID, SrcPath> entry : this.idInfos()) {
				if (!Objects.equals(entry.getSecond(), other.idInfos().get(entry.getFirst()))) {
					return false;
				}
			}
		}

		return true;
	}

	@Override
	public int hashCode() {
		build();

		// Each entry adds its key hash XOR its value hash, so iteration order does not matter and
		// matches the order-free equals. With no entries the result stays 58.
		int hashCode = 58;

		if (this.idInfos() != null) {
			for (Pair<UUID, SrcPath> entry : this.idInfos()) {
				hashCode += entry.getFirst().hashCode() ^ Objects.hashCode(entry.getSecond());
			}
		}

		return hashCode;
	}
	
	@Override
	public int computeHashCode() {
		// Same computation as hashCode, and it also locks the instance.
		build();

		int hashCode = 58;

		if (this.idInfos() != null) {
			for (Pair<UUID, SrcPath> entry : this.idInfos()) {
				hashCode += entry.getFirst().hashCode() ^ Objects.hashCode(entry.getSecond());
			}
		}

		return hashCode;
	}

	/**
	 * Converting to metadata finalizes and locks this same instance.
	 */
	@Override
	public IRtMetadata toMetadata() {
		return build();
	}
}
