/*
 * Mutable builder that is also the finished EModelPackage. The setters and setFieldValue fill in a
 * name and a map from qualified names to lists of classes. build() checks that the name is set,
 * freezes the map and locks the same instance, after which every setter throws
 * RtMetadataLockedException. An empty or absent map is stored as null and read back as an empty
 * MdMap. equals, isEqualTo, hashCode, computeHashCode and toMetadata each call build() first, so
 * they lock the builder as a side effect.
 */
package com.e1c.g5rt.appengine.core.mdd.generator.internal.modelextension;

import com.e1c.g5rt.appengine.core.mdd.model.collections.CollectionConverters;
import com.e1c.g5rt.appengine.core.mdd.model.collections.MdList;
import com.e1c.g5rt.appengine.core.mdd.model.collections.MdMap;
import com.e1c.g5rt.appengine.core.mdd.model.rtmetadata.DependencyAccessor;
import com.e1c.g5rt.appengine.core.mdd.model.rtmetadata.DependencyHolder;
import com.e1c.g5rt.appengine.core.mdd.model.rtmetadata.IRtMetadata;
import com.e1c.g5rt.appengine.core.mdd.model.rtmetadata.RtMetadataFieldNotInitializedException;
import com.e1c.g5rt.appengine.core.mdd.model.rtmetadata.RtMetadataLockedException;
import com.e1c.g5rt.types.utils.QName;
import com.e1c.g5rt.utils.common.collections.Pair;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

public final class EModelPackageBuilder implements EModelPackage, DependencyHolder, DependencyAccessor {

    private String name;

    /**
     * Null stands for no entries; objectClasses() turns null into an empty map, so readers never
     * see null from the getter.
     */
    private MdMap<QName, MdList<EModelClass>> objectClasses;

    /**
     * Set once by build() and never cleared; every mutator checks it through checkNotLocked.
     */
    private boolean _locked = false;

    private EModelPackageBuilder() {
    }

    public EModelPackageBuilder setName(String name) {
        checkNotLocked();
        this.name = name;
        return this;
    }

    @Override
    public String name() {
        return name;
    }

    /**
     * Creates the map lazily on first use; adding a key that is already present replaces its
     * earlier list.
     */
    public EModelPackageBuilder addObjectClasses(QName key, MdList<EModelClass> value) {
        checkNotLocked();
        if (objectClasses == null) {
            // The raw Map cast on the following put only works because toMutableMdMap returns an
            // object that also implements java.util.Map.
            objectClasses = CollectionConverters.toMutableMdMap(new HashMap<>());
        }
        ((Map) objectClasses).put(key, value);
        return this;
    }

    public EModelPackageBuilder setObjectClasses(MdMap<QName, MdList<EModelClass>> value) {
        checkNotLocked();
        // An empty map is stored as null, as in setFieldValue; a null argument fails here with
        // NullPointerException.
        if (value.isEmpty()) {
            this.objectClasses = null;
            return this;
        }
        this.objectClasses = value;
        return this;
    }

    @Override
    public MdMap<QName, MdList<EModelClass>> objectClasses() {
        if (objectClasses == null) {
            return MdMap.empty();
        }
        return objectClasses;
    }

    public static EModelPackageBuilder create() {
        return new EModelPackageBuilder();
    }

    /**
     * Copies the source entries into a fresh mutable map, so the new builder is unlocked and
     * adding keys does not change the source map. An empty source still gives a non-null empty
     * map.
     */
    public static EModelPackageBuilder create(EModelPackage _emodelpackage) {
        EModelPackageBuilder builder = create();
        builder.name = _emodelpackage.name();
        builder.objectClasses = CollectionConverters.toMutableMdMap(new HashMap<>(_emodelpackage.objectClasses()));
        return builder;
    }

    public void rewrapCollections() {
    }

    /**
     * Validates the mandatory fields, freezes the collections and locks the builder.
     */
    public EModelPackage build() {
        // Repeated calls are harmless: a builder that is already locked is returned as it is,
        // without checking the name again.
        if (_locked) {
            return this;
        }
        if (name == null) {
            throw new RtMetadataFieldNotInitializedException("name"); //$NON-NLS-1$
        }
        // A null map is left as null, so an empty package never becomes an empty immutable map.
        if (objectClasses != null) {
            objectClasses = CollectionConverters.toImmutableMdMap(objectClasses);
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
     * Sets a field by its name. The value is cast without a check, so a value of the wrong type
     * fails with ClassCastException, and an unknown name fails with IllegalArgumentException.
     */
    @Override
    public void setFieldValue(String fieldName, Object value) {
        checkNotLocked();
        if (fieldName.equals("name")) {
            this.name = (String) value;
        } else if (fieldName.equals("objectClasses")) {
            @SuppressWarnings({
                    "unchecked",
                    "rawtypes"
            })
            MdMap<QName, MdList<EModelClass>> tmpObjectClasses = (MdMap) value;
            if (tmpObjectClasses.isEmpty()) {
                this.objectClasses = null;
            } else {
                this.objectClasses = tmpObjectClasses;
            }
        } else {
            throw new IllegalArgumentException("Unknown field: " + fieldName);
        }
    }

    @Override
    public boolean equals(Object obj) {
        // build() runs first, so the comparison sees the frozen state; it throws
        // RtMetadataFieldNotInitializedException while name is unset.
        final EModelPackage model = this.build();
        if (obj == this) {
            return true;
        } else if (obj == null) {
            return false;
        }
        if (!(obj instanceof EModelPackage)) {
            return false;
        }

        EModelPackage other = (EModelPackage) obj;

        if (this.name() == null) {
            if (other.name() != null) {
                return false;
            }
        } else if (!this.name.equals(other.name())) return false;

        if (this.objectClasses() == null) {
            if (other.objectClasses() != null) {
                return false;
            }
        } else {
            if (other.objectClasses() == null) {
                return false;
            }
            // The sizes are compared first, then each of this map's keys is looked up in the other
            // map, so the order of entries does not matter.
            if (other.objectClasses().size() != this.objectClasses().size()) return false;
            for (Pair<QName, MdList<EModelClass>> entry : model.objectClasses()) {
                MdList<EModelClass> otherValue = other.objectClasses().get(entry.getFirst());
                if (!Objects.equals(entry.getSecond(), otherValue)) return false;

            }
        }

        return true;
    }

    /**
     * Same comparison as equals, including the build() call that locks the builder.
     */
    @Override
    public boolean isEqualTo(Object obj) {
        final EModelPackage model = this.build();

        if (obj == this) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (!(obj instanceof EModelPackage)) {
            return false;
        }
        final EModelPackage emodelpackage = (EModelPackage) obj;

        if (this.name() == null) {
            if (emodelpackage.name() != null) {
                return false;
            }
        } else if (!this.name.equals(emodelpackage.name())) return false;

        if (this.objectClasses() == null) {
            if (emodelpackage.objectClasses() != null) {
                return false;
            }
        } else {
            if (emodelpackage.objectClasses() == null) {
                return false;
            }
            if (emodelpackage.objectClasses().size() != this.objectClasses().size()) return false;
            for (Pair<QName, MdList<EModelClass>> entry : model.objectClasses()) {
                MdList<EModelClass> otherValue = emodelpackage.objectClasses().get(entry.getFirst());
                if (!Objects.equals(entry.getSecond(), otherValue)) return false;

            }
        }

        return true;
    }

    @Override
    public int hashCode() {
        final EModelPackage model = this.build();
        // The name is mixed in with 31, then each key hash XOR value hash is added, so entry order
        // does not matter. For example, name "a" (hash 97) with no classes gives 31 * 58 + 97 =
        // 1895.
        int result = 58;

        if (this.name != null) {
            result = 31 * result + this.name.hashCode();
        }
        if (this.objectClasses() != null) {
            for (Pair<QName, MdList<EModelClass>> entry : model.objectClasses()) {
                result += entry.getFirst().hashCode() ^ Objects.hashCode(entry.getSecond());
            }
        }
        return result;
    }

    /**
     * Same formula as hashCode, so both return the same value for the same state.
     */
    public int computeHashCode() {
        final EModelPackage model = this.build();
        int result = 58;

        if (this.name != null) {
            result = 31 * result + this.name.hashCode();
        }
        if (this.objectClasses() != null) {
            for (Pair<QName, MdList<EModelClass>> entry : model.objectClasses()) {
                result += entry.getFirst().hashCode() ^ Objects.hashCode(entry.getSecond());
            }
        }
        return result;
    }

    @Override
    public IRtMetadata toMetadata() {
        return build();
    }
}
