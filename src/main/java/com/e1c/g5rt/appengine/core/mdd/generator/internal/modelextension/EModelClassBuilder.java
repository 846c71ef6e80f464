/*
 * Implements EModelClass and its nested field type as mutable builders that become read-only once
 * build runs. Setters and add methods fill private fields. Each collection starts as null, is
 * created on the first add, and is reset to null when set to an empty collection; the getters turn
 * null into an empty collection. build checks that name is set, freezes the collections and sets a
 * lock flag, after which every mutator throws RtMetadataLockedException, and build returns the
 * builder itself as the metadata value. equals, isEqualTo, hashCode, computeHashCode and
 * toMetadata all call build first, so any of them locks the builder.
 */
package com.e1c.g5rt.appengine.core.mdd.generator.internal.modelextension;

import com.e1c.annotations.Nullable;
import com.e1c.g5rt.appengine.core.mdd.model.collections.CollectionConverters;
import com.e1c.g5rt.appengine.core.mdd.model.collections.MdList;
import com.e1c.g5rt.appengine.core.mdd.model.collections.MdMap;
import com.e1c.g5rt.appengine.core.mdd.model.rtmetadata.DependencyAccessor;
import com.e1c.g5rt.appengine.core.mdd.model.rtmetadata.DependencyHolder;
import com.e1c.g5rt.appengine.core.mdd.model.rtmetadata.IRtMetadata;
import com.e1c.g5rt.appengine.core.mdd.model.rtmetadata.RtMetadataFieldNotInitializedException;
import com.e1c.g5rt.appengine.core.mdd.model.rtmetadata.RtMetadataFields;
import com.e1c.g5rt.appengine.core.mdd.model.rtmetadata.RtMetadataLockedException;
import com.e1c.g5rt.utils.common.collections.Pair;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * Acts as both the builder and the built value, because build returns this same instance. Code
 * that still holds the builder therefore sees the frozen state. DependencyHolder's setFieldValue
 * also lets fields be assigned by their string names.
 */
public final class EModelClassBuilder
    implements EModelClass, DependencyHolder, DependencyAccessor {
    
    /**
     * Stays null until the first add or a non-empty set; baseEClasses() hides the null behind an
     * empty list.
     */
    private MdList<String> baseEClasses;
    
    private String name;
    
    /**
     * Holds EModelField values, which may be nested builders made by addFields() or any
     * implementation passed in. equals and hashCode cast each element to DependencyAccessor.
     */
    private MdList<EModelField> fields;
    
    /**
     * Maps an annotation name to its attribute map; null until the first add or a non-empty set.
     */
    private MdMap<String, MdMap<String, String>> annotations;
    
    /**
     * Set only by build(). Once it is true, checkNotLocked makes every mutator throw, and build
     * returns at once.
     */
    private boolean _locked = false;
    
    /**
     * Private, so instances come only from the create factories.
     */
    private EModelClassBuilder() {
        
    }

    /**
     * Добавить элемент в кол-во "baseEClasses"
     * 
     * @return this
     */
    public EModelClassBuilder addBaseEClasses(final String e) {
        // Throws RtMetadataLockedException if build has already run, before anything is changed.
        checkNotLocked();
        // The list is created only when something is first added, so a builder that is never given
        // base classes keeps the field null.
        if (baseEClasses == null) {
            baseEClasses = CollectionConverters.newMutable(new ArrayList<>());
        }
        ((List<String>) baseEClasses).add(e);
        return this;
    }

    /**
     * Добавить все элементы в кол-во "baseEClasses"
     * 
     * @return this
     */
    public EModelClassBuilder addAllBaseEClasses(final Iterable<String> col) {
        checkNotLocked();
        if (baseEClasses == null) {
            baseEClasses = CollectionConverters.newMutable(new ArrayList<>());
        }
        // A loop is used because an Iterable offers no bulk add. A null col throws
        // NullPointerException here after the list may already have been created.
        for (final String e : col) {
            ((List<String>) baseEClasses).add(e);
        }
        return this;
    }

    /**
     * Добавить все элементы в кол-во "baseEClasses"
     * 
     * @return this
     */
    public EModelClassBuilder addAllBaseEClasses(final Collection<String> col) {
        checkNotLocked();
        if (baseEClasses == null) {
            baseEClasses = CollectionConverters.newMutable(new ArrayList<>());
        }
        ((List<String>) baseEClasses).addAll(col);
        return this;
    }

    /**
     * Очистить кол-во "baseEClasses"
     */
    public EModelClassBuilder clearBaseEClasses() {
        checkNotLocked();
        // The list is created before clearing, so after this call the field holds an empty mutable
        // list, not null. The getter then returns that list rather than MdList.empty().
        if (baseEClasses == null) {
            baseEClasses = CollectionConverters.newMutable(new ArrayList<>());
        }
        ((List<String>) baseEClasses).clear();
        return this;
    }

    /**
     * Задать кол-во "baseEClasses"
     * 
     * @return this
     */
    public EModelClassBuilder setBaseEClasses(final MdList<String> value) {
        checkNotLocked();
        // Empty input is stored as null, the same as an untouched builder; a null value throws
        // NullPointerException on isEmpty. A non-empty value is kept by reference, so later adds
        // go into the caller's object, and the List cast in the add methods works only if that
        // object is a java.util.List.
        if (value.isEmpty()) {
            baseEClasses = null;
            return this;
        }
        baseEClasses = value;
        return this;
    }

    /**
     * Получить кол-во "baseEClasses"
     * 
     * @return Кол-во. Doesn't return {@code null}.
     */
    @Override
    public MdList<String> baseEClasses() {
        // Never returns null: an unset list is reported as MdList.empty().
        if (baseEClasses == null) {
            return MdList.<String> empty();
        }
        return baseEClasses;
    }

    /**
     * Does no null check; a missing name is only caught when build runs.
     */
    public EModelClassBuilder setName(final String name) {
        checkNotLocked();
        this.name = name;
        return this;
    }

    @Override
    public String name() {
        return this.name;
    }

    /**
     * Добавить новый элемент в кол-во "fields"
     * 
     * @return добавленный элемент
     */
    public EModelFieldBuilder addFields() {
        // Returns the new nested builder instead of this, so the caller fills in the field in
        // place. The element is already in the list when it is returned, and the outer build does
        // not build or lock it.
        checkNotLocked();
        if (fields == null) {
            fields = CollectionConverters.newMutable(new ArrayList<>());
        }
        final EModelFieldBuilder e = EModelFieldBuilder.create();
        ((List<EModelField>) fields).add(e);
        return e;
    }

    /**
     * Добавить элемент в кол-во "fields"
     * 
     * @return this
     */
    public EModelClassBuilder addFields(final EModelField e) {
        // Adds e as given. A nested builder added here stays mutable until its own build runs.
        checkNotLocked();
        if (fields == null) {
            fields = CollectionConverters.newMutable(new ArrayList<>());
        }
        ((List<EModelField>) fields).add(e);
        return this;
    }

    /**
     * Задать кол-во "fields"
     * 
     * @return this
     */
    public EModelClassBuilder setFields(final MdList<EModelField> value) {
        checkNotLocked();
        // Same empty-to-null rule and by-reference storage as setBaseEClasses.
        if (value.isEmpty()) {
            fields = null;
            return this;
        }
        fields = value;
        return this;
    }

    /**
     * Получить кол-во "fields"
     * 
     * @return Кол-во. Doesn't return {@code null}.
     */
    @Override
    public MdList<EModelField> fields() {
        if (fields == null) {
            return MdList.<EModelField> empty();
        }
        return fields;
    }

    /**
     * Добавить ключ-значение в ассоциативное кол-во "annotations".
     * 
     * @param key
     *            Ключ.
     * @param value
     *            Значение.
     * @return this
     */
    public EModelClassBuilder addAnnotations(final String key, final MdMap<String, String> value) {
        // put replaces any value already stored under the same key, so the last call for a key
        // wins. A null value is stored as given.
        checkNotLocked();
        if (annotations == null) {
            annotations = CollectionConverters.newMutable(new HashMap<>());
        }
        ((Map<String, MdMap<String, String>>) annotations).put(key, value);
        return this;
    }

    /**
     * Задать ассоциативное кол-во "annotations"
     * 
     * @return this
     */
    public EModelClassBuilder setAnnotations(final MdMap<String, MdMap<String, String>> value) {
        checkNotLocked();
        // An empty map is stored as null, so annotations() returns MdMap.empty(); a null value
        // throws NullPointerException here.
        if (value.isEmpty()) {
            annotations = null;
            return this;
        }
        annotations = value;
        return this;
    }

    /**
     * Получить ассоциативное кол-во "annotations"
     * 
     * @return Значение. Doesn't return {@code null}.
     */
    @Override
    public MdMap<String, MdMap<String, String>> annotations() {
        if (annotations == null) {
            return MdMap.<String, MdMap<String, String>> empty();
        }
        return annotations;
    }

    /**
     * Returns an empty, unlocked builder, and name must be set on it before build.
     */
    public static EModelClassBuilder create() {
        return new EModelClassBuilder();
    }

    /**
     * Создать новый мутируемый EModelClass и инициализировать его данными, скопировав их из имеющегося
     * EModelClass.
     */
    public static EModelClassBuilder create(final EModelClass base) {
        // Copies each collection into a fresh ArrayList or HashMap, so adds made on the copy do
        // not reach base. The copy is shallow: field objects and attribute maps are shared with
        // base. The result is unlocked even if base is locked.
        final EModelClassBuilder mb = create();
        // Even an empty source becomes a non-null empty mutable list here, unlike the setters,
        // which store null for empty input.
        mb.baseEClasses = CollectionConverters.newMutable(new ArrayList<>(base.baseEClasses()));
        mb.name = base.name();
        mb.fields = CollectionConverters.newMutable(new ArrayList<>(base.fields()));
        mb.annotations = CollectionConverters.newMutable(new HashMap<>(base.annotations()));
        return mb;
    }

    @Override
    public void rewrapCollections() {

    }

    /**
     * Idempotent, so a second call returns this unchanged. Otherwise it replaces each non-null
     * collection with the frozen form from CollectionConverters, requires name, and only then sets
     * the lock.
     */
    public EModelClass build() {
        if (_locked) {
            return this;
        }
        if (baseEClasses != null) {
            baseEClasses = CollectionConverters.freezeList((Collection<String>) baseEClasses);
        }
        // name is the only required field. Without it build throws
        // RtMetadataFieldNotInitializedException("name") and the lock stays off. equals, hashCode
        // and toMetadata fail the same way because they call build.
        if (name == null) {
            throw new RtMetadataFieldNotInitializedException("name");
        }
        if (fields != null) {
            fields = CollectionConverters.freezeList((Collection<EModelField>) fields);
        }
        if (annotations != null) {
            annotations = CollectionConverters.freezeMap(annotations);
        }
        // The lock is set last, only after the name check has passed.
        _locked = true;
        return this;
    }

    /**
     * Shared guard for every mutator and for setFieldValue.
     */
    private void checkNotLocked() {
        if (_locked) {
            throw new RtMetadataLockedException();
        }
    }

    @Override
    public void setFieldValue(final String fieldName, final Object value) {
        // Assigns a field by its string name and casts value to that field's type, so a value of
        // the wrong type throws ClassCastException. An empty list or map is stored as null, as the
        // setters do, and a null collection value throws NullPointerException on isEmpty.
        checkNotLocked();
        if (fieldName.equals("baseEClasses")) {
            if (((MdList<?>) value).isEmpty()) {
                this.baseEClasses = null;
                return;
            }
            this.baseEClasses = (MdList<String>) value;
            return;
        }
        if (fieldName.equals("name")) {
            this.name = (String) value;
            return;
        }
        if (fieldName.equals("fields")) {
            if (((MdList<?>) value).isEmpty()) {
                this.fields = null;
                return;
            }
            this.fields = (MdList<EModelField>) value;
            return;
        }
        if (fieldName.equals("annotations")) {
            if (((MdMap<?, ?>) value).isEmpty()) {
                this.annotations = null;
                return;
            }
            this.annotations = (MdMap<String, MdMap<String, String>>) value;
            return;
        }
        // Any other name is rejected, including one that differs only in letter case, because the
        // names are matched with equals.
        throw new IllegalArgumentException("Unknown field: " + fieldName);
    }

    @Override
    public boolean equals(final Object arg) {
        // Locks this builder first and throws if name is unset, so comparing a builder ends any
        // further edits to it.
        build();
        if (arg == this) {
            return true;
        }
        if (arg == null) {
            return false;
        }
        if (!(arg instanceof EModelClass)) {
            return false;
        }
        final EModelClass other = (EModelClass) arg;
        if (baseEClasses() == null) {
            if (other.baseEClasses() != null) {
                return false;
            }
        }
        else if (other.baseEClasses() == null) {
            return false;
        }
        else {
            // Base classes are compared in order, element by element with Objects.equals. For
            // example, [A, B] against [A, B, C] passes the loop and then fails at the
            // it1.hasNext() check after it.
            final Iterator<String> it0 = baseEClasses().iterator();
            final Iterator<String> it1 = other.baseEClasses().iterator();
            while (it0.hasNext()) {
                if (!it1.hasNext()) {
                    return false;
                }
                if (!Objects.equals(it0.next(), it1.next())) {
                    return false;
                }
            }
            if (it1.hasNext()) {
                return false;
            }
        }
        if (name() == null) {
            if (other.name() != null) {
                return false;
            }
        }
        else if (!name.equals(other.name())) {
            return false;
        }
        if (fields() == null) {
            if (other.fields() != null) {
                return false;
            }
        }
        else if (other.fields() == null) {
            return false;
        }
        else {
            final Iterator<EModelField> it0 = fields().iterator();
            final Iterator<EModelField> it1 = other.fields().iterator();
            while (it0.hasNext()) {
                if (!it1.hasNext()) {
                    return false;
                }
                // Each of this builder's own elements must implement DependencyAccessor for this
                // cast, as EModelFieldBuilder does; the other object's elements are passed uncast
                // to RtMetadataFields.equalsField.
                if (!RtMetadataFields.equalsField((DependencyAccessor) it0.next(), it1.next())) {
                    return false;
                }
            }
            if (it1.hasNext()) {
                return false;
            }
        }
        if (annotations() == null) {
            if (other.annotations() != null) {
                return false;
            }
        }
        else if (other.annotations() == null) {
            return false;
        }
        else {
            // Annotations do not depend on order. The sizes must match, and then the value under
            // each of this builder's keys must equal, by Objects.equals, what other returns for
            // the same key.
            if (other.annotations().size() != annotations().size()) {
                return false;
            }
            for (final Pair<String, MdMap<String, String>> p : annotations()) {
                final MdMap<String, String> otherValue = other.annotations().get(p.getFirst());
                if (!Objects.equals(p.getSecond(), otherValue)) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Runs the same comparison as equals, including the locking call to build.
     */
    public boolean isEqualTo(final Object arg) {
        build();
        if (arg == this) {
            return true;
        }
        if (arg == null) {
            return false;
        }
        if (!(arg instanceof EModelClass)) {
            return false;
        }
        final EModelClass other = (EModelClass) arg;
        if (baseEClasses() == null) {
            if (other.baseEClasses() != null) {
                return false;
            }
        }
        else if (other.baseEClasses() == null) {
            return false;
        }
        else {
            final Iterator<String> it0 = baseEClasses().iterator();
            final Iterator<String> it1 = other.baseEClasses().iterator();
            while (it0.hasNext()) {
                if (!it1.hasNext()) {
                    return false;
                }
                if (!Objects.equals(it0.next(), it1.next())) {
                    return false;
                }
            }
            if (it1.hasNext()) {
                return false;
            }
        }
        if (name() == null) {
            if (other.name() != null) {
                return false;
            }
        }
        else if (!name.equals(other.name())) {
            return false;
        }
        if (fields() == null) {
            if (other.fields() != null) {
                return false;
            }
        }
        else if (other.fields() == null) {
            return false;
        }
        else {
            final Iterator<EModelField> it0 = fields().iterator();
            final Iterator<EModelField> it1 = other.fields().iterator();
            while (it0.hasNext()) {
                if (!it1.hasNext()) {
                    return false;
                }
                if (!RtMetadataFields.equalsField((DependencyAccessor) it0.next(), it1.next())) {
                    return false;
                }
            }
            if (it1.hasNext()) {
                return false;
            }
        }
        if (annotations() == null) {
            if (other.annotations() != null) {
                return false;
            }
        }
        else if (other.annotations() == null) {
            return false;
        }
        else {
            if (other.annotations().size() != annotations().size()) {
                return false;
            }
            for (final Pair<String, MdMap<String, String>> p : annotations()) {
                final MdMap<String, String> otherValue = other.annotations().get(p.getFirst());
                if (!Objects.equals(p.getSecond(), otherValue)) {
                    return false;
                }
            }
        }
        return true;
    }

    @Override
    @SuppressWarnings("unused")
    public int hashCode() {
        // Folds the base classes and fields in order with the multiplier 31, then adds keyHash XOR
        // valueHash for each annotation. Example: one base class "A" (hash 65) gives 31*58+65 =
        // 1863, and a name "X" (hash 88) then gives 31*1863+88 = 57841. Overflow wraps, as int
        // arithmetic does.
        build();
        final int prime = 31;
        // The starting value is 4 + 54 = 58.
        int result = 4 + 54;
        if (baseEClasses() != null) {
            for (final String item : baseEClasses()) {
                result = prime * result + Objects.hashCode(item);
            }
        }
        // build has already made sure name is non-null by this point, so this term is always
        // added.
        if (name != null) {
            result = prime * result + name.hashCode();
        }
        if (fields() != null) {
            for (final EModelField item : fields()) {
                result = prime * result + RtMetadataFields.hashField((DependencyAccessor) item);
            }
        }
        if (annotations() != null) {
            for (final Pair<String, MdMap<String, String>> p : annotations()) {
                // The entries are summed rather than chained, so equal maps hash alike whatever
                // their iteration order, which matches the order-free comparison in equals.
                result += p.getFirst().hashCode() ^ Objects.hashCode(p.getSecond());
            }
        }
        return result;
    }

    @Override
    @SuppressWarnings("unused")
    public int computeHashCode() {
        // Same calculation as hashCode, with the same locking call to build.
        build();
        final int prime = 31;
        int result = 4 + 54;
        if (baseEClasses() != null) {
            for (final String item : baseEClasses()) {
                result = prime * result + Objects.hashCode(item);
            }
        }
        if (name != null) {
            result = prime * result + name.hashCode();
        }
        if (fields() != null) {
            for (final EModelField item : fields()) {
                result = prime * result + RtMetadataFields.hashField((DependencyAccessor) item);
            }
        }
        if (annotations() != null) {
            for (final Pair<String, MdMap<String, String>> p : annotations()) {
                result += p.getFirst().hashCode() ^ Objects.hashCode(p.getSecond());
            }
        }
        return result;
    }

    @Override
    public IRtMetadata toMetadata() {
        // Locks the builder through build and returns it, so it throws if name is unset.
        return build();
    }

    /**
     * Builder for one field, with the same lifecycle as the outer builder: annotations are created
     * on first add, empty sets become null, and its own build sets the lock. Locking the outer
     * class builder does not lock the fields it holds.
     */
    public static final class EModelFieldBuilder
        implements EModelField, DependencyHolder, DependencyAccessor {
        
        private String name;
        
        /**
         * Optional; build does not check it, and it may stay null after locking.
         */
        private String typeName;
        
        private MdMap<String, MdMap<String, String>> annotations;
        
        private boolean _locked = false;
        
        private EModelFieldBuilder() {
            
        }

        public EModelFieldBuilder setName(final String name) {
            checkNotLocked();
            this.name = name;
            return this;
        }

        @Override
        public String name() {
            return this.name;
        }

        /**
         * Имя типа
         */
        public EModelFieldBuilder setTypeName(final @Nullable String typeName) {
            // Accepts null, which clears a type name set earlier.
            checkNotLocked();
            this.typeName = typeName;
            return this;
        }

        @Override
        public String typeName() {
            return this.typeName;
        }

        /**
         * Добавить ключ-значение в ассоциативное кол-во "annotations".
         * 
         * @param key
         *            Ключ.
         * @param value
         *            Значение.
         * @return this
         */
        public EModelFieldBuilder addAnnotations(final String key, final MdMap<String, String> value) {
            checkNotLocked();
            if (annotations == null) {
                annotations = CollectionConverters.newMutable(new HashMap<>());
            }
            ((Map<String, MdMap<String, String>>) annotations).put(key, value);
            return this;
        }

        /**
         * Задать ассоциативное кол-во "annotations"
         * 
         * @return this
         */
        public EModelFieldBuilder setAnnotations(final MdMap<String, MdMap<String, String>> value) {
            checkNotLocked();
            if (value.isEmpty()) {
                annotations = null;
                return this;
            }
            annotations = value;
            return this;
        }

        /**
         * Получить ассоциативное кол-во "annotations"
         * 
         * @return Значение. Doesn't return {@code null}.
         */
        @Override
        public MdMap<String, MdMap<String, String>> annotations() {
            if (annotations == null) {
                return MdMap.<String, MdMap<String, String>> empty();
            }
            return annotations;
        }

        public static EModelFieldBuilder create() {
            return new EModelFieldBuilder();
        }

        /**
         * Создать новый мутируемый EModelField и инициализировать его данными, скопировав их из имеющегося EModelField.
         */
        public static EModelFieldBuilder create(final EModelField base) {
            // Copies name and typeName, and copies annotations into a fresh HashMap, so puts on
            // the copy do not reach base; the attribute maps themselves are shared.
            final EModelFieldBuilder mb = create();
            mb.name = base.name();
            mb.typeName = base.typeName();
            mb.annotations = CollectionConverters.newMutable(new HashMap<>(base.annotations()));
            return mb;
        }

        @Override
        public void rewrapCollections() {

        }

        /**
         * Idempotent. It requires name, leaves typeName as it is (possibly null), and freezes
         * annotations when they are present before setting the lock.
         */
        public EModelField build() {
            if (_locked) {
                return this;
            }
            if (name == null) {
                throw new RtMetadataFieldNotInitializedException("name");
            }
            if (annotations != null) {
                annotations = CollectionConverters.freezeMap(annotations);
            }
            _locked = true;
            return this;
        }

        private void checkNotLocked() {
            if (_locked) {
                throw new RtMetadataLockedException();
            }
        }

        @Override
        public void setFieldValue(final String fieldName, final Object value) {
            // Dispatches on the field name as the outer setFieldValue does. typeName accepts null,
            // and any unknown name throws IllegalArgumentException.
            checkNotLocked();
            if (fieldName.equals("name")) {
                this.name = (String) value;
                return;
            }
            if (fieldName.equals("typeName")) {
                this.typeName = (String) value;
                return;
            }
            if (fieldName.equals("annotations")) {
                if (((MdMap<?, ?>) value).isEmpty()) {
                    this.annotations = null;
                    return;
                }
                this.annotations = (MdMap<String, MdMap<String, String>>) value;
                return;
            }
            throw new IllegalArgumentException("Unknown field: " + fieldName);
        }

        @Override
        public boolean equals(final Object arg) {
            // Locks this field builder before comparing. name and typeName are compared with null
            // matching null, and annotations are compared without regard to order.
            build();
            if (arg == this) {
                return true;
            }
            if (arg == null) {
                return false;
            }
            if (!(arg instanceof EModelField)) {
                return false;
            }
            final EModelField other = (EModelField) arg;
            if (name() == null) {
                if (other.name() != null) {
                    return false;
                }
            }
            else if (!name.equals(other.name())) {
                return false;
            }
            if (typeName() == null) {
                if (other.typeName() != null) {
                    return false;
                }
            }
            else if (!typeName.equals(other.typeName())) {
                return false;
            }
            if (annotations() == null) {
                if (other.annotations() != null) {
                    return false;
                }
            }
            else if (other.annotations() == null) {
                return false;
            }
            else {
                if (other.annotations().size() != annotations().size()) {
                    return false;
                }
                for (final Pair<String, MdMap<String, String>> p : annotations()) {
                    final MdMap<String, String> otherValue = other.annotations().get(p.getFirst());
                    if (!Objects.equals(p.getSecond(), otherValue)) {
                        return false;
                    }
                }
            }
            return true;
        }

        public boolean isEqualTo(final Object arg) {
            // Same comparison as equals, with the same locking call to build.
            build();
            if (arg == this) {
                return true;
            }
            if (arg == null) {
                return false;
            }
            if (!(arg instanceof EModelField)) {
                return false;
            }
            final EModelField other = (EModelField) arg;
            if (name() == null) {
                if (other.name() != null) {
                    return false;
                }
            }
            else if (!name.equals(other.name())) {
                return false;
            }
            if (typeName() == null) {
                if (other.typeName() != null) {
                    return false;
                }
            }
            else if (!typeName.equals(other.typeName())) {
                return false;
            }
            if (annotations() == null) {
                if (other.annotations() != null) {
                    return false;
                }
            }
            else if (other.annotations() == null) {
                return false;
            }
            else {
                if (other.annotations().size() != annotations().size()) {
                    return false;
                }
                for (final Pair<String, MdMap<String, String>> p : annotations()) {
                    final MdMap<String, String> otherValue = other.annotations().get(p.getFirst());
                    if (!Objects.equals(p.getSecond(), otherValue)) {
                        return false;
                    }
                }
            }
            return true;
        }

        @Override
        @SuppressWarnings("unused")
        public int hashCode() {
            // Seeded with 58 like the outer hash. Example: name "a" (hash 97) gives 31*58+97 =
            // 1895; a null typeName adds nothing, and each annotation then adds keyHash XOR
            // valueHash.
            build();
            final int prime = 31;
            int result = 4 + 54;
            if (name != null) {
                result = prime * result + name.hashCode();
            }
            if (typeName != null) {
                result = prime * result + typeName.hashCode();
            }
            if (annotations() != null) {
                for (final Pair<String, MdMap<String, String>> p : annotations()) {
                    result += p.getFirst().hashCode() ^ Objects.hashCode(p.getSecond());
                }
            }
            return result;
        }

        @Override
        @SuppressWarnings("unused")
        public int computeHashCode() {
            // Same calculation as hashCode, and it also locks.
            build();
            final int prime = 31;
            int result = 4 + 54;
            if (name != null) {
                result = prime * result + name.hashCode();
            }
            if (typeName != null) {
                result = prime * result + typeName.hashCode();
            }
            if (annotations() != null) {
                for (final Pair<String, MdMap<String, String>> p : annotations()) {
                    result += p.getFirst().hashCode() ^ Objects.hashCode(p.getSecond());
                }
            }
            return result;
        }

        @Override
        public IRtMetadata toMetadata() {
            // Locks through build and returns this field builder as the metadata value.
            return build();
        }

    }

}
