/*
 * Collects six sets of dependency data for one metadata project element through chained mutators,
 * then freezes them: own paths, type paths, dependants, dependant elements, element dependencies
 * and modules. Each field stays null until it is first written. Getters turn null into
 * MetadataCollection.empty(), and setters turn an empty collection into null. Every mutator except
 * rewrapCollections goes through checkNotLocked, and build sets the lock, after which those
 * mutators throw RtMetadataLockedException. build also runs from equals, isEqualTo, hashCode,
 * computeHashCode and toMetadata, so comparing, hashing or converting a builder freezes it too.
 */
package com.e1c.g5rt.appengine.core.mdd.generator.internal;

import com.e1c.g5rt.appengine.core.mdd.generator.MetadataOwner.ConfigObjectOwner;
import com.e1c.g5rt.appengine.core.mdd.generator.MetadataOwner.ModuleOwner;
import com.e1c.g5rt.appengine.core.mdd.model.collections.CollectionConverters;
import com.e1c.g5rt.appengine.core.mdd.model.collections.MetadataCollection;
import com.e1c.g5rt.appengine.core.mdd.model.id.RtMetadataPath;
import com.e1c.g5rt.appengine.core.mdd.model.rtmetadata.DependencyAccessor;
import com.e1c.g5rt.appengine.core.mdd.model.rtmetadata.DependencyHolder;
import com.e1c.g5rt.appengine.core.mdd.model.rtmetadata.IRtMetadata;
import com.e1c.g5rt.appengine.core.mdd.model.rtmetadata.RtMetadataLockedException;
import com.e1c.g5rt.utils.common.collections.compact.CompactLinkedHashSet;

import java.util.Collection;
import java.util.Objects;
import java.util.Set;

/**
 * Acts both as the mutable builder and as the finished value: build returns this same object
 * rather than a copy, so the builder and its result are one instance that differs only by the lock
 * flag.
 */
public final class RtMetadataProjectElementDependencyBuilder implements RtMetadataProjectElementDependency, DependencyHolder, DependencyAccessor {
        
    /**
     * Own metadata paths; null until the first add or clear, and reset to null when set with an
     * empty collection. The add, clear and remove methods cast this field to Set, so any
     * collection stored here must also be a Set for them to work.
     */
    private MetadataCollection<RtMetadataPath> ownPath;
    
    /**
     * Type metadata paths, with the same lazy null-means-empty handling as ownPath.
     */
    private MetadataCollection<RtMetadataPath> typesPaths;
    
    /**
     * Dependants held as RtMetadataPath values, unlike dependantElements, which holds
     * ConfigObjectOwner values.
     */
    private MetadataCollection<RtMetadataPath> dependants;
    
    /**
     * Dependant elements as ConfigObjectOwner values; same lazy creation and empty-to-null rules
     * as the path fields.
     */
    private MetadataCollection<ConfigObjectOwner> dependantElements;
    
    /**
     * Element dependencies as ConfigObjectOwner values, handled exactly like dependantElements.
     */
    private MetadataCollection<ConfigObjectOwner> elementDependencies;
    
    /**
     * Module owners; the only field holding ModuleOwner values.
     */
    private MetadataCollection<ModuleOwner> modules;
    

    /**
     * Only build assigns this, setting it to true, and nothing resets it, so a built instance
     * stays locked for its whole life.
     */
    private boolean _locked = false;

    /**
     * Constructs an empty builder
     */
    private RtMetadataProjectElementDependencyBuilder() {
    }
    
    /**
     * Adds one path and returns this for chaining; adding a path that is already present leaves
     * the set unchanged.
     */
    public RtMetadataProjectElementDependencyBuilder addOwnPath(RtMetadataPath value) {

        // Checked before anything is created or changed, so a locked builder throws without side
        // effects.
        checkNotLocked();

        // Creates the backing set only on the first write, so untouched fields stay null and read
        // as empty.
        if (this.ownPath == null) {
            this.ownPath = CollectionConverters.wrap(new CompactLinkedHashSet<RtMetadataPath>());
        }

        ((Set<RtMetadataPath>) this.ownPath).add(value);

        return this;
        
    }

    /**
     * Iterable overload adds elements one at a time; an argument whose static type is Collection
     * selects the Collection overload below instead, because Java picks the more specific one.
     */
    public RtMetadataProjectElementDependencyBuilder addAllOwnPath(Iterable<RtMetadataPath> value) {

        checkNotLocked();

        if (this.ownPath == null) {
            this.ownPath = CollectionConverters.wrap(new CompactLinkedHashSet<RtMetadataPath>());
        }

        for (RtMetadataPath element :value) {
            ((Set<RtMetadataPath>) this.ownPath).add(element);
        }
 
        return this;
        
    }

    /**
     * Bulk add through Set.addAll; even an empty argument creates the backing set, leaving the
     * field non-null but empty.
     */
    public RtMetadataProjectElementDependencyBuilder addAllOwnPath (Collection<RtMetadataPath> value) {

        checkNotLocked();

        if (this.ownPath == null) {
            this.ownPath = CollectionConverters.wrap(new CompactLinkedHashSet<RtMetadataPath>());
        }

        ((Set<RtMetadataPath>) this.ownPath).addAll(value);

        return this;
        
    }
        
    /**
     * Clearing an unset field first creates an empty set, so afterwards the field is non-null and
     * empty rather than null; hashCode gives the same result for both states.
     */
    public RtMetadataProjectElementDependencyBuilder clearOwnPath() {
        
        checkNotLocked();

        if (this.ownPath == null) {
            this.ownPath = CollectionConverters.wrap(new CompactLinkedHashSet<RtMetadataPath>());
        }

        ((Set<RtMetadataPath>) this.ownPath).clear();

        return this;
        
    }
    
    /**
     * Removing from an unset field returns early without creating the set, but the lock is still
     * checked first, so this throws after build even when there would be nothing to remove.
     */
    public RtMetadataProjectElementDependencyBuilder removeOwnPath(RtMetadataPath value) {

        checkNotLocked();

        if (this.ownPath == null) {
            return this;
        }

        ((Set<RtMetadataPath>) this.ownPath).remove(value);

        return this;
        
    }

    /**
     * Stores the given collection itself, so later changes through the caller's reference show up
     * here; an empty value is stored as null, and a null value fails at isEmpty with
     * NullPointerException.
     */
    public RtMetadataProjectElementDependencyBuilder setOwnPath(MetadataCollection<RtMetadataPath> value) {

        checkNotLocked();

        if (value.isEmpty()) {
            this.ownPath = null;
            return this;
        }

        this.ownPath = value;

        return this;
        
    }
    
    /**
     * Substitutes MetadataCollection.empty() for an unset field; otherwise it returns the stored
     * collection directly, not a copy.
     */
    @Override
    public MetadataCollection<RtMetadataPath> ownPath() {

        if (this.ownPath == null) {
            return MetadataCollection.empty();
        }

        return this.ownPath;
        
    }

    /**
     * Adds one type path with the same lazy creation and lock check as addOwnPath.
     */
    public RtMetadataProjectElementDependencyBuilder addTypesPaths(RtMetadataPath value) {

        checkNotLocked();

        if (this.typesPaths == null) {
            this.typesPaths = CollectionConverters.wrap(new CompactLinkedHashSet<RtMetadataPath>());
        }

        ((Set<RtMetadataPath>) this.typesPaths).add(value);

        return this;
        
    }

    public RtMetadataProjectElementDependencyBuilder addAllTypesPaths(Iterable<RtMetadataPath> value) {

        checkNotLocked();

        if (this.typesPaths == null) {
            this.typesPaths = CollectionConverters.wrap(new CompactLinkedHashSet<RtMetadataPath>());
        }

        for (RtMetadataPath element :value) {
            ((Set<RtMetadataPath>) this.typesPaths).add(element);
        }
 
        return this;
        
    }

    /**
     * As with own paths, an empty argument still leaves a non-null empty set behind.
     */
    public RtMetadataProjectElementDependencyBuilder addAllTypesPaths (Collection<RtMetadataPath> value) {

        checkNotLocked();

        if (this.typesPaths == null) {
            this.typesPaths = CollectionConverters.wrap(new CompactLinkedHashSet<RtMetadataPath>());
        }

        ((Set<RtMetadataPath>) this.typesPaths).addAll(value);

        return this;
        
    }
        
    /**
     * Leaves a non-null empty set, where setTypesPaths with an empty value would store null.
     */
    public RtMetadataProjectElementDependencyBuilder clearTypesPaths() {
        
        checkNotLocked();

        if (this.typesPaths == null) {
            this.typesPaths = CollectionConverters.wrap(new CompactLinkedHashSet<RtMetadataPath>());
        }

        ((Set<RtMetadataPath>) this.typesPaths).clear();

        return this;
        
    }
    
    /**
     * No-op on an unset field apart from the lock check.
     */
    public RtMetadataProjectElementDependencyBuilder removeTypesPaths(RtMetadataPath value) {

        checkNotLocked();

        if (this.typesPaths == null) {
            return this;
        }

        ((Set<RtMetadataPath>) this.typesPaths).remove(value);

        return this;
        
    }

    /**
     * Empty input becomes null, so typesPaths() then answers with MetadataCollection.empty().
     */
    public RtMetadataProjectElementDependencyBuilder setTypesPaths(MetadataCollection<RtMetadataPath> value) {

        checkNotLocked();

        if (value.isEmpty()) {
            this.typesPaths = null;
            return this;
        }

        this.typesPaths = value;

        return this;
        
    }
    
    @Override
    public MetadataCollection<RtMetadataPath> typesPaths() {

        if (this.typesPaths == null) {
            return MetadataCollection.empty();
        }

        return this.typesPaths;
        
    }

    /**
     * Adds one dependant path; duplicates collapse because the storage is a set.
     */
    public RtMetadataProjectElementDependencyBuilder addDependants(RtMetadataPath value) {

        checkNotLocked();

        if (this.dependants == null) {
            this.dependants = CollectionConverters.wrap(new CompactLinkedHashSet<RtMetadataPath>());
        }

        ((Set<RtMetadataPath>) this.dependants).add(value);

        return this;
        
    }

    /**
     * Each element goes through the same single-element add, one at a time.
     */
    public RtMetadataProjectElementDependencyBuilder addAllDependants(Iterable<RtMetadataPath> value) {

        checkNotLocked();

        if (this.dependants == null) {
            this.dependants = CollectionConverters.wrap(new CompactLinkedHashSet<RtMetadataPath>());
        }

        for (RtMetadataPath element :value) {
            ((Set<RtMetadataPath>) this.dependants).add(element);
        }
 
        return this;
        
    }

    public RtMetadataProjectElementDependencyBuilder addAllDependants (Collection<RtMetadataPath> value) {

        checkNotLocked();

        if (this.dependants == null) {
            this.dependants = CollectionConverters.wrap(new CompactLinkedHashSet<RtMetadataPath>());
        }

        ((Set<RtMetadataPath>) this.dependants).addAll(value);

        return this;
        
    }
        
    /**
     * Creates the set if needed and then empties it, so the field is non-null afterwards.
     */
    public RtMetadataProjectElementDependencyBuilder clearDependants() {
        
        checkNotLocked();

        if (this.dependants == null) {
            this.dependants = CollectionConverters.wrap(new CompactLinkedHashSet<RtMetadataPath>());
        }

        ((Set<RtMetadataPath>) this.dependants).clear();

        return this;
        
    }
    
    public RtMetadataProjectElementDependencyBuilder removeDependants(RtMetadataPath value) {

        checkNotLocked();

        if (this.dependants == null) {
            return this;
        }

        ((Set<RtMetadataPath>) this.dependants).remove(value);

        return this;
        
    }

    /**
     * The caller's collection is kept by reference, and the add methods will later cast it to Set.
     */
    public RtMetadataProjectElementDependencyBuilder setDependants(MetadataCollection<RtMetadataPath> value) {

        checkNotLocked();

        if (value.isEmpty()) {
            this.dependants = null;
            return this;
        }

        this.dependants = value;

        return this;
        
    }
    
    /**
     * Returns the stored collection or the shared empty collection, never the field's null.
     */
    @Override
    public MetadataCollection<RtMetadataPath> dependants() {

        if (this.dependants == null) {
            return MetadataCollection.empty();
        }

        return this.dependants;
        
    }

    /**
     * Adds one ConfigObjectOwner; the field holds owners, not paths, so it is compared and hashed
     * separately from dependants.
     */
    public RtMetadataProjectElementDependencyBuilder addDependantElements(ConfigObjectOwner value) {

        checkNotLocked();

        if (this.dependantElements == null) {
            this.dependantElements = CollectionConverters.wrap(new CompactLinkedHashSet<ConfigObjectOwner>());
        }

        ((Set<ConfigObjectOwner>) this.dependantElements).add(value);

        return this;
        
    }

    public RtMetadataProjectElementDependencyBuilder addAllDependantElements(Iterable<ConfigObjectOwner> value) {

        checkNotLocked();

        if (this.dependantElements == null) {
            this.dependantElements = CollectionConverters.wrap(new CompactLinkedHashSet<ConfigObjectOwner>());
        }

        for (ConfigObjectOwner element :value) {
            ((Set<ConfigObjectOwner>) this.dependantElements).add(element);
        }
 
        return this;
        
    }

    /**
     * Bulk add through Set.addAll on the lazily created set.
     */
    public RtMetadataProjectElementDependencyBuilder addAllDependantElements (Collection<ConfigObjectOwner> value) {

        checkNotLocked();

        if (this.dependantElements == null) {
            this.dependantElements = CollectionConverters.wrap(new CompactLinkedHashSet<ConfigObjectOwner>());
        }

        ((Set<ConfigObjectOwner>) this.dependantElements).addAll(value);

        return this;
        
    }
        
    public RtMetadataProjectElementDependencyBuilder clearDependantElements() {
        
        checkNotLocked();

        if (this.dependantElements == null) {
            this.dependantElements = CollectionConverters.wrap(new CompactLinkedHashSet<ConfigObjectOwner>());
        }

        ((Set<ConfigObjectOwner>) this.dependantElements).clear();

        return this;
        
    }
    
    /**
     * Returns early when nothing has been stored yet.
     */
    public RtMetadataProjectElementDependencyBuilder removeDependantElements(ConfigObjectOwner value) {

        checkNotLocked();

        if (this.dependantElements == null) {
            return this;
        }

        ((Set<ConfigObjectOwner>) this.dependantElements).remove(value);

        return this;
        
    }

    /**
     * Same empty-to-null rule as the other setters; a null argument throws at isEmpty.
     */
    public RtMetadataProjectElementDependencyBuilder setDependantElements(MetadataCollection<ConfigObjectOwner> value) {

        checkNotLocked();

        if (value.isEmpty()) {
            this.dependantElements = null;
            return this;
        }

        this.dependantElements = value;

        return this;
        
    }
    
    @Override
    public MetadataCollection<ConfigObjectOwner> dependantElements() {

        if (this.dependantElements == null) {
            return MetadataCollection.empty();
        }

        return this.dependantElements;
        
    }

    /**
     * Adds one element dependency after the lock check, creating the set on first use.
     */
    public RtMetadataProjectElementDependencyBuilder addElementDependencies(ConfigObjectOwner value) {

        checkNotLocked();

        if (this.elementDependencies == null) {
            this.elementDependencies = CollectionConverters.wrap(new CompactLinkedHashSet<ConfigObjectOwner>());
        }

        ((Set<ConfigObjectOwner>) this.elementDependencies).add(value);

        return this;
        
    }

    /**
     * The loop stops at the first exception thrown by the iterable; elements added before that
     * point stay in the set.
     */
    public RtMetadataProjectElementDependencyBuilder addAllElementDependencies(Iterable<ConfigObjectOwner> value) {

        checkNotLocked();

        if (this.elementDependencies == null) {
            this.elementDependencies = CollectionConverters.wrap(new CompactLinkedHashSet<ConfigObjectOwner>());
        }

        for (ConfigObjectOwner element :value) {
            ((Set<ConfigObjectOwner>) this.elementDependencies).add(element);
        }
 
        return this;
        
    }

    public RtMetadataProjectElementDependencyBuilder addAllElementDependencies (Collection<ConfigObjectOwner> value) {

        checkNotLocked();

        if (this.elementDependencies == null) {
            this.elementDependencies = CollectionConverters.wrap(new CompactLinkedHashSet<ConfigObjectOwner>());
        }

        ((Set<ConfigObjectOwner>) this.elementDependencies).addAll(value);

        return this;
        
    }
        
    /**
     * Leaves an empty non-null set behind, matching the other clear methods.
     */
    public RtMetadataProjectElementDependencyBuilder clearElementDependencies() {
        
        checkNotLocked();

        if (this.elementDependencies == null) {
            this.elementDependencies = CollectionConverters.wrap(new CompactLinkedHashSet<ConfigObjectOwner>());
        }

        ((Set<ConfigObjectOwner>) this.elementDependencies).clear();

        return this;
        
    }
    
    public RtMetadataProjectElementDependencyBuilder removeElementDependencies(ConfigObjectOwner value) {

        checkNotLocked();

        if (this.elementDependencies == null) {
            return this;
        }

        ((Set<ConfigObjectOwner>) this.elementDependencies).remove(value);

        return this;
        
    }

    /**
     * Keeps the given collection by reference unless it is empty.
     */
    public RtMetadataProjectElementDependencyBuilder setElementDependencies(MetadataCollection<ConfigObjectOwner> value) {

        checkNotLocked();

        if (value.isEmpty()) {
            this.elementDependencies = null;
            return this;
        }

        this.elementDependencies = value;

        return this;
        
    }
    
    @Override
    public MetadataCollection<ConfigObjectOwner> elementDependencies() {

        if (this.elementDependencies == null) {
            return MetadataCollection.empty();
        }

        return this.elementDependencies;
        
    }

    /**
     * Adds one module owner with the same lazy creation as the other fields.
     */
    public RtMetadataProjectElementDependencyBuilder addModules(ModuleOwner value) {

        checkNotLocked();

        if (this.modules == null) {
            this.modules = CollectionConverters.wrap(new CompactLinkedHashSet<ModuleOwner>());
        }

        ((Set<ModuleOwner>) this.modules).add(value);

        return this;
        
    }

    public RtMetadataProjectElementDependencyBuilder addAllModules(Iterable<ModuleOwner> value) {

        checkNotLocked();

        if (this.modules == null) {
            this.modules = CollectionConverters.wrap(new CompactLinkedHashSet<ModuleOwner>());
        }

        for (ModuleOwner element :value) {
            ((Set<ModuleOwner>) this.modules).add(element);
        }
 
        return this;
        
    }

    /**
     * An empty argument still creates the backing set.
     */
    public RtMetadataProjectElementDependencyBuilder addAllModules (Collection<ModuleOwner> value) {

        checkNotLocked();

        if (this.modules == null) {
            this.modules = CollectionConverters.wrap(new CompactLinkedHashSet<ModuleOwner>());
        }

        ((Set<ModuleOwner>) this.modules).addAll(value);

        return this;
        
    }
        
    public RtMetadataProjectElementDependencyBuilder clearModules() {
        
        checkNotLocked();

        if (this.modules == null) {
            this.modules = CollectionConverters.wrap(new CompactLinkedHashSet<ModuleOwner>());
        }

        ((Set<ModuleOwner>) this.modules).clear();

        return this;
        
    }
    
    /**
     * Removal is skipped entirely when the field was never written.
     */
    public RtMetadataProjectElementDependencyBuilder removeModules(ModuleOwner value) {

        checkNotLocked();

        if (this.modules == null) {
            return this;
        }

        ((Set<ModuleOwner>) this.modules).remove(value);

        return this;
        
    }

    public RtMetadataProjectElementDependencyBuilder setModules(MetadataCollection<ModuleOwner> value) {

        checkNotLocked();

        if (value.isEmpty()) {
            this.modules = null;
            return this;
        }

        this.modules = value;

        return this;
        
    }
    
    /**
     * Last of the six getters; all share the null-to-empty substitution.
     */
    @Override
    public MetadataCollection<ModuleOwner> modules() {

        if (this.modules == null) {
            return MetadataCollection.empty();
        }

        return this.modules;
        
    }

    /**
     * Creates an empty instance of RtMetadataProjectElementDependencyBuilder.
     *
     * @return an empty instance of RtMetadataProjectElementDependencyBuilder.
     */
    public static RtMetadataProjectElementDependencyBuilder create() {
        // The only way to get an empty instance from outside, because the constructor is private;
        // all fields start null and the builder starts unlocked.
        return new RtMetadataProjectElementDependencyBuilder();
    }
    
    
    /**
     * Creates a builder copy of the specified metadata.
     *
     */
    public static RtMetadataProjectElementDependencyBuilder create(RtMetadataProjectElementDependency source) {

        RtMetadataProjectElementDependencyBuilder builder = RtMetadataProjectElementDependencyBuilder.create();

        // Copies references, not contents: each field points at whatever the source's getter
        // returned, so the two objects share those collections. A builder source yields
        // MetadataCollection.empty() for unset fields, so copied fields can be non-null yet empty.
        // The copy starts unlocked even when the source was built.
        builder.ownPath = source.ownPath();
        builder.typesPaths = source.typesPaths();
        builder.dependants = source.dependants();
        builder.dependantElements = source.dependantElements();
        builder.elementDependencies = source.elementDependencies();
        builder.modules = source.modules();

        return builder;

    }

    /**
     * Copies every non-null collection into a fresh CompactLinkedHashSet and wraps it again.
     */
    public void rewrapCollections() {
        
        // Gives each non-null field its own new set with the current contents, detaching it from
        // any collection shared with a source or a setter's caller. It does not check the lock, so
        // it also runs on a built instance.
        if (ownPath != null) {
            CompactLinkedHashSet<RtMetadataPath> new_ownPath = new CompactLinkedHashSet<>();
            // Guava's Iterables.addAll copies every element of the old collection into the new
            // set.
            com.google.common.collect.Iterables.addAll(new_ownPath, ownPath);
            ownPath = CollectionConverters.wrap(new_ownPath);
        }
        
        if (typesPaths != null) {
            CompactLinkedHashSet<RtMetadataPath> new_typesPaths = new CompactLinkedHashSet<>();
            com.google.common.collect.Iterables.addAll(new_typesPaths, typesPaths);
            typesPaths = CollectionConverters.wrap(new_typesPaths);
        }
        
        if (dependants != null) {
            CompactLinkedHashSet<RtMetadataPath> new_dependants = new CompactLinkedHashSet<>();
            com.google.common.collect.Iterables.addAll(new_dependants, dependants);
            dependants = CollectionConverters.wrap(new_dependants);
        }
        
        if (dependantElements != null) {
            CompactLinkedHashSet<ConfigObjectOwner> new_dependantElements = new CompactLinkedHashSet<>();
            com.google.common.collect.Iterables.addAll(new_dependantElements, dependantElements);
            dependantElements = CollectionConverters.wrap(new_dependantElements);
        }
        
        if (elementDependencies != null) {
            CompactLinkedHashSet<ConfigObjectOwner> new_elementDependencies = new CompactLinkedHashSet<>();
            com.google.common.collect.Iterables.addAll(new_elementDependencies, elementDependencies);
            elementDependencies = CollectionConverters.wrap(new_elementDependencies);
        }
        
        if (modules != null) {
            CompactLinkedHashSet<ModuleOwner> new_modules = new CompactLinkedHashSet<>();
            com.google.common.collect.Iterables.addAll(new_modules, modules);
            modules = CollectionConverters.wrap(new_modules);
        }
        
    }

    /**
     * Wraps the collections, locks the builder against further changes
     * and returns it as RtMetadataProjectElementDependency.
     *
     * @return this builder, locked.
     */
    public RtMetadataProjectElementDependency build() {

        // Repeated calls return at once, so wrapping happens only on the first build; equals and
        // hashCode depend on this because they call build every time.
        if (_locked) {
            return this;
        }
        
        // Each non-null field goes through CollectionConverters.wrap again before locking; null
        // fields stay null and keep reading as empty.
        if (this.ownPath != null) {
            this.ownPath = CollectionConverters.wrap(this.ownPath);
        } 
        if (this.typesPaths != null) {
            this.typesPaths = CollectionConverters.wrap(this.typesPaths);
        } 
        if (this.dependants != null) {
            this.dependants = CollectionConverters.wrap(this.dependants);
        } 
        if (this.dependantElements != null) {
            this.dependantElements = CollectionConverters.wrap(this.dependantElements);
        } 
        if (this.elementDependencies != null) {
            this.elementDependencies = CollectionConverters.wrap(this.elementDependencies);
        } 
        if (this.modules != null) {
            this.modules = CollectionConverters.wrap(this.modules);
        } 
        // Set after the wrapping, so from here on every add, remove, clear and set method, and
        // setFieldValue, throws.
        _locked = true;
        return this;
        
    }

    private void checkNotLocked() {

        // The single gate for mutation; it throws rather than ignoring the write, so a change to a
        // built instance is never silently dropped.
        if (_locked) {
            throw new RtMetadataLockedException();
        }

    }

    /**
     * Sets a collection field by its name; an empty collection is stored as null.
     */
    public void setFieldValue(String name, Object value) {

        // The lock is checked before the name, so a locked builder throws
        // RtMetadataLockedException even for an unknown field name.
        checkNotLocked ();
        
        // The name must match one of the six field names exactly, and a null name throws
        // NullPointerException here. The casts below are unchecked: a value that is not a
        // MetadataCollection fails at isEmpty with ClassCastException, and the element type is not
        // checked at runtime.
        if (name.equals("ownPath")) {

            // Same empty-to-null rule as setOwnPath, so setFieldValue and the typed setters leave
            // identical state.
            if (((MetadataCollection<RtMetadataPath>) value).isEmpty()) {
                this.ownPath = null;
                return;
            }

            this.ownPath = (MetadataCollection<RtMetadataPath>) value;
            return;
            
        }
        
        if (name.equals("typesPaths")) {

            if (((MetadataCollection<RtMetadataPath>) value).isEmpty()) {
                this.typesPaths = null;
                return;
            }

            this.typesPaths = (MetadataCollection<RtMetadataPath>) value;
            return;
            
        }
        
        if (name.equals("dependants")) {

            if (((MetadataCollection<RtMetadataPath>) value).isEmpty()) {
                this.dependants = null;
                return;
            }

            this.dependants = (MetadataCollection<RtMetadataPath>) value;
            return;
            
        }
        
        if (name.equals("dependantElements")) {

            if (((MetadataCollection<ConfigObjectOwner>) value).isEmpty()) {
                this.dependantElements = null;
                return;
            }

            this.dependantElements = (MetadataCollection<ConfigObjectOwner>) value;
            return;
            
        }
        
        if (name.equals("elementDependencies")) {

            if (((MetadataCollection<ConfigObjectOwner>) value).isEmpty()) {
                this.elementDependencies = null;
                return;
            }

            this.elementDependencies = (MetadataCollection<ConfigObjectOwner>) value;
            return;
            
        }
        
        if (name.equals("modules")) {

            if (((MetadataCollection<ModuleOwner>) value).isEmpty()) {
                this.modules = null;
                return;
            }

            this.modules = (MetadataCollection<ModuleOwner>) value;
            return;
            
        }
        
        // Reached only when no name matched; the builder is left unchanged.
        throw new IllegalArgumentException("Unknown field: " + name);
        
    }

    @Override
    public boolean equals(Object obj) {
        
        // Comparing locks this builder as a side effect, so mutating it after any equals call
        // throws. The other object is not built.
        build ();
        
        if (obj == this) {
            return true;
        }

        if (obj == null) {
            return false;
        }

        // Accepts any RtMetadataProjectElementDependency, so a builder can equal a different
        // implementation holding the same elements.
        if (!(obj instanceof RtMetadataProjectElementDependency)) {
            return false;
        }

        RtMetadataProjectElementDependency other = (RtMetadataProjectElementDependency) obj;
        
        // ownPath        
        if (this.ownPath() == null) {
            if (other.ownPath() != null)
                return false;
        } else {
            if (other.ownPath() == null) {
                return false;
            }

            // Each field is compared as a set: equal sizes, plus every element here found in the
            // other. For example, {a, b} here and {b, a} there match, while {a, b} against {a, c}
            // fails when b is not found.
            if (this.ownPath().size() != other.ownPath().size()) {
                return false;
            }

            // Membership is decided by contains on the other object's collection, so that
            // collection's element-equality rules apply.
            for (RtMetadataPath item : this.ownPath()) {
                if (!other.ownPath().contains(item)) {
                    return false;
                }
            }
            
        }
        
        // typesPaths        
        if (this.typesPaths() == null) {
            if (other.typesPaths() != null)
                return false;
        } else {
            if (other.typesPaths() == null) {
                return false;
            }

            if (this.typesPaths().size() != other.typesPaths().size()) {
                return false;
            }

            for (RtMetadataPath item : this.typesPaths()) {
                if (!other.typesPaths().contains(item)) {
                    return false;
                }
            }
            
        }
        
        // dependants        
        if (this.dependants() == null) {
            if (other.dependants() != null)
                return false;
        } else {
            if (other.dependants() == null) {
                return false;
            }

            if (this.dependants().size() != other.dependants().size()) {
                return false;
            }

            for (RtMetadataPath item : this.dependants()) {
                if (!other.dependants().contains(item)) {
                    return false;
                }
            }
            
        }
        
        // dependantElements        
        if (this.dependantElements() == null) {
            if (other.dependantElements() != null)
                return false;
        } else {
            if (other.dependantElements() == null) {
                return false;
            }

            if (this.dependantElements().size() != other.dependantElements().size()) {
                return false;
            }

            for (ConfigObjectOwner item : this.dependantElements()) {
                if (!other.dependantElements().contains(item)) {
                    return false;
                }
            }
            
        }
        
        // elementDependencies        
        if (this.elementDependencies() == null) {
            if (other.elementDependencies() != null)
                return false;
        } else {
            if (other.elementDependencies() == null) {
                return false;
            }

            if (this.elementDependencies().size() != other.elementDependencies().size()) {
                return false;
            }

            for (ConfigObjectOwner item : this.elementDependencies()) {
                if (!other.elementDependencies().contains(item)) {
                    return false;
                }
            }
            
        }
        
        // modules        
        if (this.modules() == null) {
            if (other.modules() != null)
                return false;
        } else {
            if (other.modules() == null) {
                return false;
            }

            if (this.modules().size() != other.modules().size()) {
                return false;
            }

            for (ModuleOwner item : this.modules()) {
                if (!other.modules().contains(item)) {
                    return false;
                }
            }
            
        }

        // All six fields matched; the order within each collection never matters.
        return true;

    }

    public boolean isEqualTo(Object obj) {
        
        // Same field-by-field set comparison as equals, including the build side effect, under a
        // name that does not override Object.equals.
        build ();
        
        if (obj == this) {
            return true;
        }

        if (obj == null) {
            return false;
        }

        if (!(obj instanceof RtMetadataProjectElementDependency)) {
            return false;
        }

        RtMetadataProjectElementDependency other = (RtMetadataProjectElementDependency) obj;
        
        // ownPath        
        if (this.ownPath() == null) {
            if (other.ownPath() != null)
                return false;
        } else {
            if (other.ownPath() == null) {
                return false;
            }

            if (this.ownPath().size() != other.ownPath().size()) {
                return false;
            }

            for (RtMetadataPath item : this.ownPath()) {
                if (!other.ownPath().contains(item)) {
                    return false;
                }
            }
            
        }
        
        // typesPaths        
        if (this.typesPaths() == null) {
            if (other.typesPaths() != null)
                return false;
        } else {
            if (other.typesPaths() == null) {
                return false;
            }

            if (this.typesPaths().size() != other.typesPaths().size()) {
                return false;
            }

            for (RtMetadataPath item : this.typesPaths()) {
                if (!other.typesPaths().contains(item)) {
                    return false;
                }
            }
            
        }
        
        // dependants        
        if (this.dependants() == null) {
            if (other.dependants() != null)
                return false;
        } else {
            if (other.dependants() == null) {
                return false;
            }

            if (this.dependants().size() != other.dependants().size()) {
                return false;
            }

            for (RtMetadataPath item : this.dependants()) {
                if (!other.dependants().contains(item)) {
                    return false;
                }
            }
            
        }
        
        // dependantElements        
        if (this.dependantElements() == null) {
            if (other.dependantElements() != null)
                return false;
        } else {
            if (other.dependantElements() == null) {
                return false;
            }

            if (this.dependantElements().size() != other.dependantElements().size()) {
                return false;
            }

            for (ConfigObjectOwner item : this.dependantElements()) {
                if (!other.dependantElements().contains(item)) {
                    return false;
                }
            }
            
        }
        
        // elementDependencies        
        if (this.elementDependencies() == null) {
            if (other.elementDependencies() != null)
                return false;
        } else {
            if (other.elementDependencies() == null) {
                return false;
            }

            if (this.elementDependencies().size() != other.elementDependencies().size()) {
                return false;
            }

            for (ConfigObjectOwner item : this.elementDependencies()) {
                if (!other.elementDependencies().contains(item)) {
                    return false;
                }
            }
            
        }
        
        // modules        
        if (this.modules() == null) {
            if (other.modules() != null)
                return false;
        } else {
            if (other.modules() == null) {
                return false;
            }

            if (this.modules().size() != other.modules().size()) {
                return false;
            }

            for (ModuleOwner item : this.modules()) {
                if (!other.modules().contains(item)) {
                    return false;
                }
            }
            
        }

        return true;

    }

    @Override
    public int hashCode() {
        
        // Hashing also locks this builder.
        build ();

        // Starts from 58 and adds the hash of every element across all six fields, with int
        // overflow wrapping around. Addition ignores order, which keeps the hash consistent with
        // the order-free comparison in equals. For example, elements hashing to 3 and 4 give 58 +
        // 3 + 4 = 65 in either order, and a null element adds 0 via Objects.hashCode.
        int hash = 58;
        
        // Null and empty fields both add nothing, so clearing a field and setting it to empty give
        // the same hash.
        if (this.ownPath != null) {
            for (RtMetadataPath item : this.ownPath()) {
                hash += Objects.hashCode(item);
            }
        }
        
        if (this.typesPaths != null) {
            for (RtMetadataPath item : this.typesPaths()) {
                hash += Objects.hashCode(item);
            }
        }
        
        if (this.dependants != null) {
            for (RtMetadataPath item : this.dependants()) {
                hash += Objects.hashCode(item);
            }
        }
        
        if (this.dependantElements != null) {
            for (ConfigObjectOwner item : this.dependantElements()) {
                hash += Objects.hashCode(item);
            }
        }
        
        if (this.elementDependencies != null) {
            for (ConfigObjectOwner item : this.elementDependencies()) {
                hash += Objects.hashCode(item);
            }
        }
        
        if (this.modules != null) {
            for (ModuleOwner item : this.modules()) {
                hash += Objects.hashCode(item);
            }
        }

        return hash;

    }
    
    public int computeHashCode() {
        
        // Same algorithm as hashCode, including the call to build.
        build ();
        
        int hash = 58;
        
        if (this.ownPath != null) {
            for (RtMetadataPath item : this.ownPath()) {
                hash += Objects.hashCode(item);
            }
        }
        
        if (this.typesPaths != null) {
            for (RtMetadataPath item : this.typesPaths()) {
                hash += Objects.hashCode(item);
            }
        }
        
        if (this.dependants != null) {
            for (RtMetadataPath item : this.dependants()) {
                hash += Objects.hashCode(item);
            }
        }
        
        if (this.dependantElements != null) {
            for (ConfigObjectOwner item : this.dependantElements()) {
                hash += Objects.hashCode(item);
            }
        }
        
        if (this.elementDependencies != null) {
            for (ConfigObjectOwner item : this.elementDependencies()) {
                hash += Objects.hashCode(item);
            }
        }
        
        if (this.modules != null) {
            for (ModuleOwner item : this.modules()) {
                hash += Objects.hashCode(item);
            }
        }
        
        return hash;
        
    }

	/**
	 * Returns this instance, built and locked, as IRtMetadata; repeated calls return the same
	 * object.
	 */
	public IRtMetadata toMetadata() {
		return build();
	}
    
}
