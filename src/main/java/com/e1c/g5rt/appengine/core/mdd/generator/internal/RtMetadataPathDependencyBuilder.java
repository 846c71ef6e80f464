/*
 * Collects the dependency data of one runtime metadata path, made of a main owner object and five
 * sets of paths or owners, through chained setters, and then freezes it. Each set starts as null
 * and is created lazily, as a CompactLinkedHashSet wrapped into a MetadataCollection, on its first
 * add or clear. The accessors turn a null set into MetadataCollection.empty(). build() wraps the
 * sets again and sets the lock flag, after which every setter, adder, remover, clearer and
 * setFieldValue throws RtMetadataLockedException. equals, isEqualTo, hashCode, computeHashCode and
 * toMetadata all call build() first, so comparing or hashing an instance also freezes it.
 */
package com.e1c.g5rt.appengine.core.mdd.generator.internal;

import com.e1c.annotations.Nullable;
import com.e1c.g5rt.appengine.core.mdd.generator.MetadataOwner;
import com.e1c.g5rt.appengine.core.mdd.model.collections.CollectionConverters;
import com.e1c.g5rt.appengine.core.mdd.model.collections.MetadataCollection;
import com.e1c.g5rt.appengine.core.mdd.model.id.RtMetadataPath;
import com.e1c.g5rt.appengine.core.mdd.model.rtmetadata.DependencyAccessor;
import com.e1c.g5rt.appengine.core.mdd.model.rtmetadata.DependencyHolder;
import com.e1c.g5rt.appengine.core.mdd.model.rtmetadata.IRtMetadata;
import com.e1c.g5rt.appengine.core.mdd.model.rtmetadata.RtMetadataLockedException;
import com.e1c.g5rt.utils.common.collections.compact.CompactLinkedHashSet;
import com.google.common.collect.Iterables;

import java.util.Collection;
import java.util.Set;

/**
 * The same object acts as the builder and as the built result: build() and toMetadata() return
 * this instance, not a copy.
 */
public final class RtMetadataPathDependencyBuilder implements RtMetadataPathDependency, DependencyHolder, DependencyAccessor {

	private MetadataOwner mainCfgObject;

	/**
	 * Each collection field stays null until it is first needed. Null and an empty collection both
	 * read back as MetadataCollection.empty() through the public accessors.
	 */
	private MetadataCollection<RtMetadataPath> pathDependants;

	private MetadataCollection<RtMetadataPath> hierarchyDependants;

	private MetadataCollection<MetadataOwner> cfgObjDependencies;

	private MetadataCollection<RtMetadataPath> pathDependencies;

	private MetadataCollection<RtMetadataPath> hierarchyDependencies;

	/**
	 * Only build() sets this, and nothing clears it. checkUnlocked reads it at the start of each
	 * mutator.
	 */
	private boolean _locked = false;

	/**
	 * Private, so instances come only from create() or create(original).
	 */
	private RtMetadataPathDependencyBuilder() {}

		// :: MainCfgObject

	public RtMetadataPathDependencyBuilder setMainCfgObject(@Nullable MetadataOwner value) {
		// Null is accepted and stored. equals and the hash methods treat a null owner as a value
		// of its own that matches only another null.
		checkUnlocked();
		this.mainCfgObject = value;
		return this;
	}

	@Override
	public MetadataOwner mainCfgObject() {
		return mainCfgObject;
	}

		// :: PathDependants

	public RtMetadataPathDependencyBuilder addPathDependants(RtMetadataPath value) {
		// Mutation goes through a cast to Set, so the held collection must be Set-backed, as the
		// one created below is. By the Set contract, adding a path that is already present changes
		// nothing.
		checkUnlocked();
		if(pathDependants == null) {
			pathDependants = CollectionConverters.wrap(new CompactLinkedHashSet<>());
		}
		((Set<RtMetadataPath>)pathDependants).add(value);
		return this;
	}

	/**
	 * Adds the elements one at a time, so any Iterable works. When the argument's static type is a
	 * Collection, Java picks the more specific Collection overload instead.
	 */
	public RtMetadataPathDependencyBuilder addAllPathDependants(Iterable<RtMetadataPath> it) {
		checkUnlocked();
		if(pathDependants == null) {
			pathDependants = CollectionConverters.wrap(new CompactLinkedHashSet<>());
		}
		for(RtMetadataPath value : it) {
			((Set<RtMetadataPath>)pathDependants).add(value);
		}
		return this;
	}

	/**
	 * Uses a single addAll call on the set. Elements already present stay single.
	 */
	public RtMetadataPathDependencyBuilder addAllPathDependants(Collection<RtMetadataPath> col) {
		checkUnlocked();
		if(pathDependants == null) {
			pathDependants = CollectionConverters.wrap(new CompactLinkedHashSet<>());
		}
			((Set<RtMetadataPath>)pathDependants).addAll(col);
		return this;
	}

	/**
	 * setPathDependants with an empty collection stores null, but clearing leaves a created empty
	 * set in place. Both read back as empty through pathDependants().
	 */
	public RtMetadataPathDependencyBuilder clearPathDependants() {
		checkUnlocked();
		if(pathDependants == null) {
			pathDependants = CollectionConverters.wrap(new CompactLinkedHashSet<>());
		}
			((Set<RtMetadataPath>)pathDependants).clear();
		return this;
	}

	/**
	 * Removing from a set that was never created returns early and does not create one.
	 */
	public RtMetadataPathDependencyBuilder removePathDependants(RtMetadataPath value) {
		checkUnlocked();
		if(pathDependants == null) {
			return this;
		}
		((Set<RtMetadataPath>)pathDependants).remove(value);
		return this;
	}

	/**
	 * An empty value is stored as null, so the accessor falls back to the shared empty collection.
	 * A non-empty value is kept by reference, not copied here. A null value fails at isEmpty()
	 * with a NullPointerException.
	 */
	public RtMetadataPathDependencyBuilder setPathDependants(MetadataCollection<RtMetadataPath> value) {
		checkUnlocked();
		if(value.isEmpty()) {
			pathDependants = null;
			return this;
		}
		pathDependants = value;
		return this;
	}

	@Override
	public MetadataCollection<RtMetadataPath> pathDependants() {
		// Never returns null: an absent set becomes MetadataCollection.empty().
		if(pathDependants == null) {
			return MetadataCollection.empty();
		} else {
			return pathDependants;
		}
	}

		// :: HierarchyDependants

	public RtMetadataPathDependencyBuilder addHierarchyDependants(RtMetadataPath value) {
		// The hierarchy dependants set follows the same lazy creation, Set cast and duplicate
		// rules as the path dependants set.
		checkUnlocked();
		if(hierarchyDependants == null) {
			hierarchyDependants = CollectionConverters.wrap(new CompactLinkedHashSet<>());
		}
		((Set<RtMetadataPath>)hierarchyDependants).add(value);
		return this;
	}

	public RtMetadataPathDependencyBuilder addAllHierarchyDependants(Iterable<RtMetadataPath> it) {
		checkUnlocked();
		if(hierarchyDependants == null) {
			hierarchyDependants = CollectionConverters.wrap(new CompactLinkedHashSet<>());
		}
		for(RtMetadataPath value : it) {
			((Set<RtMetadataPath>)hierarchyDependants).add(value);
		}
		return this;
	}

	public RtMetadataPathDependencyBuilder addAllHierarchyDependants(Collection<RtMetadataPath> col) {
		checkUnlocked();
		if(hierarchyDependants == null) {
			hierarchyDependants = CollectionConverters.wrap(new CompactLinkedHashSet<>());
		}
			((Set<RtMetadataPath>)hierarchyDependants).addAll(col);
		return this;
	}

	/**
	 * As with path dependants, clearing creates an empty set if none exists yet.
	 */
	public RtMetadataPathDependencyBuilder clearHierarchyDependants() {
		checkUnlocked();
		if(hierarchyDependants == null) {
			hierarchyDependants = CollectionConverters.wrap(new CompactLinkedHashSet<>());
		}
			((Set<RtMetadataPath>)hierarchyDependants).clear();
		return this;
	}

	public RtMetadataPathDependencyBuilder removeHierarchyDependants(RtMetadataPath value) {
		checkUnlocked();
		if(hierarchyDependants == null) {
			return this;
		}
		((Set<RtMetadataPath>)hierarchyDependants).remove(value);
		return this;
	}

	/**
	 * An empty value becomes null and a non-empty one is held by reference, as in
	 * setPathDependants.
	 */
	public RtMetadataPathDependencyBuilder setHierarchyDependants(MetadataCollection<RtMetadataPath> value) {
		checkUnlocked();
		if(value.isEmpty()) {
			hierarchyDependants = null;
			return this;
		}
		hierarchyDependants = value;
		return this;
	}

	@Override
	public MetadataCollection<RtMetadataPath> hierarchyDependants() {
		if(hierarchyDependants == null) {
			return MetadataCollection.empty();
		} else {
			return hierarchyDependants;
		}
	}

		// :: CfgObjDependencies

	public RtMetadataPathDependencyBuilder addCfgObjDependencies(MetadataOwner value) {
		// The owner dependencies set holds MetadataOwner elements but otherwise follows the same
		// lazy creation and Set cast rules as the path sets.
		checkUnlocked();
		if(cfgObjDependencies == null) {
			cfgObjDependencies = CollectionConverters.wrap(new CompactLinkedHashSet<>());
		}
		((Set<MetadataOwner>)cfgObjDependencies).add(value);
		return this;
	}

	public RtMetadataPathDependencyBuilder addAllCfgObjDependencies(Iterable<MetadataOwner> it) {
		checkUnlocked();
		if(cfgObjDependencies == null) {
			cfgObjDependencies = CollectionConverters.wrap(new CompactLinkedHashSet<>());
		}
		for(MetadataOwner value : it) {
			((Set<MetadataOwner>)cfgObjDependencies).add(value);
		}
		return this;
	}

	public RtMetadataPathDependencyBuilder addAllCfgObjDependencies(Collection<MetadataOwner> col) {
		checkUnlocked();
		if(cfgObjDependencies == null) {
			cfgObjDependencies = CollectionConverters.wrap(new CompactLinkedHashSet<>());
		}
			((Set<MetadataOwner>)cfgObjDependencies).addAll(col);
		return this;
	}

	public RtMetadataPathDependencyBuilder clearCfgObjDependencies() {
		checkUnlocked();
		if(cfgObjDependencies == null) {
			cfgObjDependencies = CollectionConverters.wrap(new CompactLinkedHashSet<>());
		}
			((Set<MetadataOwner>)cfgObjDependencies).clear();
		return this;
	}

	public RtMetadataPathDependencyBuilder removeCfgObjDependencies(MetadataOwner value) {
		checkUnlocked();
		if(cfgObjDependencies == null) {
			return this;
		}
		((Set<MetadataOwner>)cfgObjDependencies).remove(value);
		return this;
	}

	/**
	 * An empty collection is stored as null, so cfgObjDependencies() returns the shared empty
	 * collection.
	 */
	public RtMetadataPathDependencyBuilder setCfgObjDependencies(MetadataCollection<MetadataOwner> value) {
		checkUnlocked();
		if(value.isEmpty()) {
			cfgObjDependencies = null;
			return this;
		}
		cfgObjDependencies = value;
		return this;
	}

	@Override
	public MetadataCollection<MetadataOwner> cfgObjDependencies() {
		if(cfgObjDependencies == null) {
			return MetadataCollection.empty();
		} else {
			return cfgObjDependencies;
		}
	}

		// :: PathDependencies

	public RtMetadataPathDependencyBuilder addPathDependencies(RtMetadataPath value) {
		// The path dependencies set follows the same lazy creation, duplicate and cast rules as
		// the other sets.
		checkUnlocked();
		if(pathDependencies == null) {
			pathDependencies = CollectionConverters.wrap(new CompactLinkedHashSet<>());
		}
		((Set<RtMetadataPath>)pathDependencies).add(value);
		return this;
	}

	public RtMetadataPathDependencyBuilder addAllPathDependencies(Iterable<RtMetadataPath> it) {
		checkUnlocked();
		if(pathDependencies == null) {
			pathDependencies = CollectionConverters.wrap(new CompactLinkedHashSet<>());
		}
		for(RtMetadataPath value : it) {
			((Set<RtMetadataPath>)pathDependencies).add(value);
		}
		return this;
	}

	public RtMetadataPathDependencyBuilder addAllPathDependencies(Collection<RtMetadataPath> col) {
		checkUnlocked();
		if(pathDependencies == null) {
			pathDependencies = CollectionConverters.wrap(new CompactLinkedHashSet<>());
		}
			((Set<RtMetadataPath>)pathDependencies).addAll(col);
		return this;
	}

	/**
	 * Leaves an empty created set rather than null, which reads back the same as an absent set.
	 */
	public RtMetadataPathDependencyBuilder clearPathDependencies() {
		checkUnlocked();
		if(pathDependencies == null) {
			pathDependencies = CollectionConverters.wrap(new CompactLinkedHashSet<>());
		}
			((Set<RtMetadataPath>)pathDependencies).clear();
		return this;
	}

	public RtMetadataPathDependencyBuilder removePathDependencies(RtMetadataPath value) {
		checkUnlocked();
		if(pathDependencies == null) {
			return this;
		}
		((Set<RtMetadataPath>)pathDependencies).remove(value);
		return this;
	}

	public RtMetadataPathDependencyBuilder setPathDependencies(MetadataCollection<RtMetadataPath> value) {
		checkUnlocked();
		if(value.isEmpty()) {
			pathDependencies = null;
			return this;
		}
		pathDependencies = value;
		return this;
	}

	@Override
	public MetadataCollection<RtMetadataPath> pathDependencies() {
		if(pathDependencies == null) {
			return MetadataCollection.empty();
		} else {
			return pathDependencies;
		}
	}

		// :: HierarchyDependencies

	public RtMetadataPathDependencyBuilder addHierarchyDependencies(RtMetadataPath value) {
		// The hierarchy dependencies set is the last of the five and follows the same lazy
		// creation and cast rules.
		checkUnlocked();
		if(hierarchyDependencies == null) {
			hierarchyDependencies = CollectionConverters.wrap(new CompactLinkedHashSet<>());
		}
		((Set<RtMetadataPath>)hierarchyDependencies).add(value);
		return this;
	}

	public RtMetadataPathDependencyBuilder addAllHierarchyDependencies(Iterable<RtMetadataPath> it) {
		checkUnlocked();
		if(hierarchyDependencies == null) {
			hierarchyDependencies = CollectionConverters.wrap(new CompactLinkedHashSet<>());
		}
		for(RtMetadataPath value : it) {
			((Set<RtMetadataPath>)hierarchyDependencies).add(value);
		}
		return this;
	}

	public RtMetadataPathDependencyBuilder addAllHierarchyDependencies(Collection<RtMetadataPath> col) {
		checkUnlocked();
		if(hierarchyDependencies == null) {
			hierarchyDependencies = CollectionConverters.wrap(new CompactLinkedHashSet<>());
		}
			((Set<RtMetadataPath>)hierarchyDependencies).addAll(col);
		return this;
	}

	public RtMetadataPathDependencyBuilder clearHierarchyDependencies() {
		checkUnlocked();
		if(hierarchyDependencies == null) {
			hierarchyDependencies = CollectionConverters.wrap(new CompactLinkedHashSet<>());
		}
			((Set<RtMetadataPath>)hierarchyDependencies).clear();
		return this;
	}

	public RtMetadataPathDependencyBuilder removeHierarchyDependencies(RtMetadataPath value) {
		checkUnlocked();
		if(hierarchyDependencies == null) {
			return this;
		}
		((Set<RtMetadataPath>)hierarchyDependencies).remove(value);
		return this;
	}

	/**
	 * Same empty-to-null rule as the other typed collection setters.
	 */
	public RtMetadataPathDependencyBuilder setHierarchyDependencies(MetadataCollection<RtMetadataPath> value) {
		checkUnlocked();
		if(value.isEmpty()) {
			hierarchyDependencies = null;
			return this;
		}
		hierarchyDependencies = value;
		return this;
	}

	@Override
	public MetadataCollection<RtMetadataPath> hierarchyDependencies() {
		if(hierarchyDependencies == null) {
			return MetadataCollection.empty();
		} else {
			return hierarchyDependencies;
		}
	}

	/**
	 * Returns an unlocked builder in which every field is null.
	 */
	public static RtMetadataPathDependencyBuilder create() { 
		return new RtMetadataPathDependencyBuilder();
	}

	/**
	 * Copies references, not elements: the collections read from _original are held as they are.
	 * Because this class's accessors return MetadataCollection.empty() for absent sets, copying
	 * from an instance of this class stores that empty collection rather than null. The new
	 * builder is unlocked even if _original is locked.
	 */
	public static RtMetadataPathDependencyBuilder create(final RtMetadataPathDependency _original) {
		RtMetadataPathDependencyBuilder _builder = create();
		_builder.mainCfgObject = _original.mainCfgObject();
		_builder.pathDependants = _original.pathDependants();
		_builder.hierarchyDependants = _original.hierarchyDependants();
		_builder.cfgObjDependencies = _original.cfgObjDependencies();
		_builder.pathDependencies = _original.pathDependencies();
		_builder.hierarchyDependencies = _original.hierarchyDependencies();
		return _builder;
	}

	/**
	 * Replaces each non-null collection with a newly built CompactLinkedHashSet that holds the
	 * same elements, wrapped again. Afterwards the builder no longer holds the collection objects
	 * it received from create(original) or a setter. Null fields stay null.
	 */
	public void rewrapCollections() {
		if(pathDependants != null) {
			CompactLinkedHashSet<RtMetadataPath> set = new CompactLinkedHashSet<>();
			Iterables.addAll(set, pathDependants);
			this.pathDependants = CollectionConverters.wrap(set);
		}
		if(hierarchyDependants != null) {
			CompactLinkedHashSet<RtMetadataPath> set = new CompactLinkedHashSet<>();
			Iterables.addAll(set, hierarchyDependants);
			this.hierarchyDependants = CollectionConverters.wrap(set);
		}
		if(cfgObjDependencies != null) {
			CompactLinkedHashSet<MetadataOwner> set = new CompactLinkedHashSet<>();
			Iterables.addAll(set, cfgObjDependencies);
			this.cfgObjDependencies = CollectionConverters.wrap(set);
		}
		if(pathDependencies != null) {
			CompactLinkedHashSet<RtMetadataPath> set = new CompactLinkedHashSet<>();
			Iterables.addAll(set, pathDependencies);
			this.pathDependencies = CollectionConverters.wrap(set);
		}
		if(hierarchyDependencies != null) {
			CompactLinkedHashSet<RtMetadataPath> set = new CompactLinkedHashSet<>();
			Iterables.addAll(set, hierarchyDependencies);
			this.hierarchyDependencies = CollectionConverters.wrap(set);
		}
	}

	public RtMetadataPathDependency build() { 
		// A second call does nothing and returns the same instance, so equals, hashCode and the
		// others can call it every time.
		if(_locked) return this;
		// Each present collection passes through CollectionConverters.wrap once more before
		// locking. Null fields stay null and keep reading as empty.
		if(pathDependants != null) {
			this.pathDependants = CollectionConverters.wrap(pathDependants);
		}
		if(hierarchyDependants != null) {
			this.hierarchyDependants = CollectionConverters.wrap(hierarchyDependants);
		}
		if(cfgObjDependencies != null) {
			this.cfgObjDependencies = CollectionConverters.wrap(cfgObjDependencies);
		}
		if(pathDependencies != null) {
			this.pathDependencies = CollectionConverters.wrap(pathDependencies);
		}
		if(hierarchyDependencies != null) {
			this.hierarchyDependencies = CollectionConverters.wrap(hierarchyDependencies);
		}
		// From here on checkUnlocked throws, so this builder's mutators can no longer change the
		// collections held above.
		_locked = true;
		return this;
	}

	/**
	 * Each mutator calls this before touching any field, so a rejected call leaves the state
	 * unchanged.
	 */
	private void checkUnlocked() {
		if(_locked) {
			throw new RtMetadataLockedException();
		}
	}

	/**
	 * Sets a field by its exact, case-sensitive name, with the same empty-to-null rule as the
	 * typed setters. A value that is not a MetadataCollection, or a MetadataOwner for
	 * mainCfgObject, throws ClassCastException. A null collection value fails at isEmpty(), and
	 * mainCfgObject accepts null.
	 */
	public void setFieldValue(String name, Object value) {
		checkUnlocked();
		if(name.equals("mainCfgObject")) {
			this.mainCfgObject = (MetadataOwner)value;
			return;
		}
		if(name.equals("pathDependants")) {
			if(((MetadataCollection<?>)value).isEmpty()) {
				this.pathDependants = null;
			} else {
				this.pathDependants = (MetadataCollection<RtMetadataPath>)value;
			}
			return;
		}
		if(name.equals("hierarchyDependants")) {
			if(((MetadataCollection<?>)value).isEmpty()) {
				this.hierarchyDependants = null;
			} else {
				this.hierarchyDependants = (MetadataCollection<RtMetadataPath>)value;
			}
			return;
		}
		if(name.equals("cfgObjDependencies")) {
			if(((MetadataCollection<?>)value).isEmpty()) {
				this.cfgObjDependencies = null;
			} else {
				this.cfgObjDependencies = (MetadataCollection<MetadataOwner>)value;
			}
			return;
		}
		if(name.equals("pathDependencies")) {
			if(((MetadataCollection<?>)value).isEmpty()) {
				this.pathDependencies = null;
			} else {
				this.pathDependencies = (MetadataCollection<RtMetadataPath>)value;
			}
			return;
		}
		if(name.equals("hierarchyDependencies")) {
			if(((MetadataCollection<?>)value).isEmpty()) {
				this.hierarchyDependencies = null;
			} else {
				this.hierarchyDependencies = (MetadataCollection<RtMetadataPath>)value;
			}
			return;
		}
		// Reached only when no known name matched. No field has been changed at this point.
		throw new IllegalArgumentException("Unknown field: " + name);
	}

	/**
	 * Compares all fields
	 */
	@Override
	public boolean equals(Object _o) {
		// Calling build() first locks this instance, so once it has been compared it can no longer
		// be changed.
		build();
		if(_o == this) {
			return true;
		}
		if(_o == null) {
			return false;
		}
		if(!(_o instanceof RtMetadataPathDependency)) {
			return false;
		}
		RtMetadataPathDependency _other = (RtMetadataPathDependency)_o;
		// The owners must both be null, or equal by the owner's own equals.
		if(mainCfgObject() == null) {
			if(_other.mainCfgObject() != null) {
				return false;
			}
		} else {
			if(!mainCfgObject.equals(_other.mainCfgObject())) {
				return false;
			}
		}
		if(pathDependants() == null) {
			if(_other.pathDependants() != null) {
				return false;
			}
		} else {
			if(_other.pathDependants() == null) {
				return false;
			}
			// Sets are compared by size and then membership, so element order does not matter. For
			// example, {a, b} equals {b, a}, while {a} against {a, b} fails on size before any
			// lookup.
			if(pathDependants().size() != _other.pathDependants().size()) {
				return false;
			}
			for(final RtMetadataPath _myValue : pathDependants()) {
				if(!_other.pathDependants().contains(_myValue)) {
					return false;
				}
			}
		}
		if(hierarchyDependants() == null) {
			if(_other.hierarchyDependants() != null) {
				return false;
			}
		} else {
			if(_other.hierarchyDependants() == null) {
				return false;
			}
			if(hierarchyDependants().size() != _other.hierarchyDependants().size()) {
				return false;
			}
			for(final RtMetadataPath _myValue : hierarchyDependants()) {
				if(!_other.hierarchyDependants().contains(_myValue)) {
					return false;
				}
			}
		}
		// Owner dependencies are compared the same way, using MetadataOwner elements.
		if(cfgObjDependencies() == null) {
			if(_other.cfgObjDependencies() != null) {
				return false;
			}
		} else {
			if(_other.cfgObjDependencies() == null) {
				return false;
			}
			if(cfgObjDependencies().size() != _other.cfgObjDependencies().size()) {
				return false;
			}
			for(final MetadataOwner _myValue : cfgObjDependencies()) {
				if(!_other.cfgObjDependencies().contains(_myValue)) {
					return false;
				}
			}
		}
		if(pathDependencies() == null) {
			if(_other.pathDependencies() != null) {
				return false;
			}
		} else {
			if(_other.pathDependencies() == null) {
				return false;
			}
			if(pathDependencies().size() != _other.pathDependencies().size()) {
				return false;
			}
			for(final RtMetadataPath _myValue : pathDependencies()) {
				if(!_other.pathDependencies().contains(_myValue)) {
					return false;
				}
			}
		}
		if(hierarchyDependencies() == null) {
			if(_other.hierarchyDependencies() != null) {
				return false;
			}
		} else {
			if(_other.hierarchyDependencies() == null) {
				return false;
			}
			if(hierarchyDependencies().size() != _other.hierarchyDependencies().size()) {
				return false;
			}
			for(final RtMetadataPath _myValue : hierarchyDependencies()) {
				if(!_other.hierarchyDependencies().contains(_myValue)) {
					return false;
				}
			}
		}
		// Reached only when the owner and all five sets have matched.
		return true;
	}

	/**
	 * Compares all fields
	 */
	public boolean isEqualTo(Object _o) {
		// Performs the same checks as equals, step for step, and also locks this instance through
		// build().
		build();
		if(_o == this) {
			return true;
		}
		if(_o == null) {
			return false;
		}
		if(!(_o instanceof RtMetadataPathDependency)) {
			return false;
		}
		RtMetadataPathDependency _other = (RtMetadataPathDependency)_o;
		if(mainCfgObject() == null) {
			if(_other.mainCfgObject() != null) {
				return false;
			}
		} else {
			if(!mainCfgObject.equals(_other.mainCfgObject())) {
				return false;
			}
		}
		if(pathDependants() == null) {
			if(_other.pathDependants() != null) {
				return false;
			}
		} else {
			if(_other.pathDependants() == null) {
				return false;
			}
			if(pathDependants().size() != _other.pathDependants().size()) {
				return false;
			}
			for(final RtMetadataPath _myValue : pathDependants()) {
				if(!_other.pathDependants().contains(_myValue)) {
					return false;
				}
			}
		}
		if(hierarchyDependants() == null) {
			if(_other.hierarchyDependants() != null) {
				return false;
			}
		} else {
			if(_other.hierarchyDependants() == null) {
				return false;
			}
			if(hierarchyDependants().size() != _other.hierarchyDependants().size()) {
				return false;
			}
			for(final RtMetadataPath _myValue : hierarchyDependants()) {
				if(!_other.hierarchyDependants().contains(_myValue)) {
					return false;
				}
			}
		}
		if(cfgObjDependencies() == null) {
			if(_other.cfgObjDependencies() != null) {
				return false;
			}
		} else {
			if(_other.cfgObjDependencies() == null) {
				return false;
			}
			if(cfgObjDependencies().size() != _other.cfgObjDependencies().size()) {
				return false;
			}
			for(final MetadataOwner _myValue : cfgObjDependencies()) {
				if(!_other.cfgObjDependencies().contains(_myValue)) {
					return false;
				}
			}
		}
		if(pathDependencies() == null) {
			if(_other.pathDependencies() != null) {
				return false;
			}
		} else {
			if(_other.pathDependencies() == null) {
				return false;
			}
			if(pathDependencies().size() != _other.pathDependencies().size()) {
				return false;
			}
			for(final RtMetadataPath _myValue : pathDependencies()) {
				if(!_other.pathDependencies().contains(_myValue)) {
					return false;
				}
			}
		}
		if(hierarchyDependencies() == null) {
			if(_other.hierarchyDependencies() != null) {
				return false;
			}
		} else {
			if(_other.hierarchyDependencies() == null) {
				return false;
			}
			if(hierarchyDependencies().size() != _other.hierarchyDependencies().size()) {
				return false;
			}
			for(final RtMetadataPath _myValue : hierarchyDependencies()) {
				if(!_other.hierarchyDependencies().contains(_myValue)) {
					return false;
				}
			}
		}
		return true;
	}

	@Override
	public int hashCode() {
		// Locks this instance before reading the fields, as equals does.
		build();
		final int _prime = 31;
		int hash = 58;
		// The prime multiplies only the starting value with the owner's hash. For example, an
		// owner hash of 5 gives 58 * 31 + 5 = 1803, and a null owner leaves 58.
		if(mainCfgObject != null) {
			hash = hash * _prime + mainCfgObject.hashCode();
		}
		// Element hashes are summed, so their order within a set does not change the result, which
		// matches equals. Continuing the example, path hashes 2 and 3 give 1803 + 2 + 3 = 1808. A
		// null element adds 0 through Objects.hashCode.
		if(pathDependants != null) {
			for(final RtMetadataPath item : pathDependants()) {
				hash += java.util.Objects.hashCode(item);
			}
		}
		if(hierarchyDependants != null) {
			for(final RtMetadataPath item : hierarchyDependants()) {
				hash += java.util.Objects.hashCode(item);
			}
		}
		// Elements of all five sets feed the same sum, so the same path moved from one set to
		// another leaves the hash unchanged, while equals still tells the two apart.
		if(cfgObjDependencies != null) {
			for(final MetadataOwner item : cfgObjDependencies()) {
				hash += java.util.Objects.hashCode(item);
			}
		}
		if(pathDependencies != null) {
			for(final RtMetadataPath item : pathDependencies()) {
				hash += java.util.Objects.hashCode(item);
			}
		}
		if(hierarchyDependencies != null) {
			for(final RtMetadataPath item : hierarchyDependencies()) {
				hash += java.util.Objects.hashCode(item);
			}
		}
		return hash;
	}

	/**
	 * Computes the same value as hashCode by the same steps, and also locks this instance.
	 */
	public int computeHashCode() {
		build();
		final int _prime = 31;
		int hash = 58;
		if(mainCfgObject != null) {
			hash = hash * _prime + mainCfgObject.hashCode();
		}
		if(pathDependants != null) {
			for(final RtMetadataPath item : pathDependants()) {
				hash += java.util.Objects.hashCode(item);
			}
		}
		if(hierarchyDependants != null) {
			for(final RtMetadataPath item : hierarchyDependants()) {
				hash += java.util.Objects.hashCode(item);
			}
		}
		if(cfgObjDependencies != null) {
			for(final MetadataOwner item : cfgObjDependencies()) {
				hash += java.util.Objects.hashCode(item);
			}
		}
		if(pathDependencies != null) {
			for(final RtMetadataPath item : pathDependencies()) {
				hash += java.util.Objects.hashCode(item);
			}
		}
		if(hierarchyDependencies != null) {
			for(final RtMetadataPath item : hierarchyDependencies()) {
				hash += java.util.Objects.hashCode(item);
			}
		}
		return hash;
	}

	/**
	 * Builds metadata object from internal state
	 */
	public IRtMetadata toMetadata() {
		// Freezes this instance and returns it as the metadata object, so later mutator calls on
		// it throw.
		return build();
	}

}
