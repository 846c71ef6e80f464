package com.e1c.g5rt.appengine.core.mdd.generator.internal;

import com.e1c.g5rt.appengine.core.mdd.generator.MetadataOwner;
import com.e1c.g5rt.appengine.core.mdd.model.rtmetadata.DependencyAccessor;
import com.e1c.g5rt.appengine.core.mdd.model.rtmetadata.DependencyHolder;
import com.e1c.g5rt.appengine.core.mdd.model.rtmetadata.IRtMetadata;
import com.e1c.g5rt.appengine.core.mdd.model.rtmetadata.RtMetadataFieldNotInitializedException;
import com.e1c.g5rt.appengine.core.mdd.model.rtmetadata.RtMetadataLockedException;

/**
 * The builder is itself the built value. It stays mutable until build, after which setNativeObject
 * and setFieldValue throw RtMetadataLockedException.
 */
@SuppressWarnings("javadoc")
public final class RtMetadataExternalObjectInfoBuilder implements RtMetadataExternalObjectInfo, DependencyHolder, DependencyAccessor {
	private MetadataOwner nativeObject;

	private boolean _locked;

	private RtMetadataExternalObjectInfoBuilder() {}

	public RtMetadataExternalObjectInfoBuilder setNativeObject(MetadataOwner value) {
		checkNotLocked();
		this.nativeObject = value;
		return this;
	}

	@Override
	public MetadataOwner nativeObject() {
		return nativeObject;
	}

	public static RtMetadataExternalObjectInfoBuilder create() {
		return new RtMetadataExternalObjectInfoBuilder();
	}

	/**
	 * Copies the reference only, and the result is unlocked even if the original was built. A null
	 * value is not rejected until build.
	 */
	public static RtMetadataExternalObjectInfoBuilder create(RtMetadataExternalObjectInfo original) {
		RtMetadataExternalObjectInfoBuilder builder = RtMetadataExternalObjectInfoBuilder.create();

		builder.nativeObject = original.nativeObject();

		return builder;
	}

	public void rewrapCollections() {}

	/**
	 * Validation runs only on the first call. Once locked, the instance returns without
	 * rechecking.
	 */
	@Override
	public RtMetadataExternalObjectInfo build() {
		if(_locked) {
			return this;
		}
		if (nativeObject == null) {
			throw new RtMetadataFieldNotInitializedException("nativeObject");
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
	public void setFieldValue(String fieldName, Object value) {
		checkNotLocked();
		
		// Field names must match the accessor name exactly. A value of another type throws
		// ClassCastException, and null is accepted here but rejected by build.
		switch(fieldName) {
		case "nativeObject" : nativeObject = (MetadataOwner) value; break;
		default: throw new IllegalArgumentException("Unknown field: " + fieldName);
		}
	}

	/**
	 * Equality comparison method.
	 * <p>
	 * Compare an instance with another {@link Object}. Force-builds the {@link RtMetadataExternalObjectInfoBuilder} 
	 * before comparing. Returns true if the other {@link Object} is of the same 
	 * type and all field values equal to those of this {@link RtMetadataExternalObjectInfoBuilder}.
	 *
	 * @return True if equal
	 */
	@Override
	public boolean equals(Object other) {
		// Force-build the instance
		this.build();

		// Equivalence check - reflexive property
		if (other == this) return true;

		// Equality with null
		if (other == null) return false;

		// Not the same type
		if (!(other instanceof RtMetadataExternalObjectInfo)) return false;

		// Cast to RtMetadataExternalObjectInfo and compare fields
		RtMetadataExternalObjectInfo that = (RtMetadataExternalObjectInfo) other;

		// Equal field states
		if (this.nativeObject() == null) {
			if (that.nativeObject() != null)
				return false;
		} else if (!this.nativeObject.equals(that.nativeObject())) {
			return false;
		}

		// The other object may be any RtMetadataExternalObjectInfo implementation. Because equals
		// forces build, comparing an incomplete builder throws, and comparing a complete one locks
		// it.
		return true;
	}

	// Same as 'equals'
	@Override
	public boolean isEqualTo(Object other) {
		// Force-build the instance
		this.build();

		// Equivalence check - reflexive property
		if (other == this) return true;

		// Equality with null
		if (other == null) return false;

		// Not the same type
		if (!(other instanceof RtMetadataExternalObjectInfo)) return false;

		// Cast to RtMetadataExternalObjectInfo and compare fields
		RtMetadataExternalObjectInfo that = (RtMetadataExternalObjectInfo) other;

		// Equal field states
		if (this.nativeObject() == null) {
			if (that.nativeObject() != null)
				return false;
		} else if (!this.nativeObject.equals(that.nativeObject())) {
			return false;
		}

		return true;
	}

	/**
	 * Returns the hash code for this instance.
	 *
	 * @return the hash code for this instance
	 */
	@Override
	public int hashCode() {
		// Force-initialize the instance
		this.build();

		// Example: if nativeObject hashes to h, the result is 31 * 58 + h = 1798 + h, with int
		// overflow wrapping. Hashing also forces build, so it locks the builder or throws on a
		// missing field.
		int result = 58;

		// Calculate hash code
		if (this.nativeObject != null) result = 31 * result + (nativeObject.hashCode());

		return result;
    }

	// Same as 'hashCode'
	@Override
	public int computeHashCode() {
		// Force-initialize the instance
		this.build();

		// Must stay identical to hashCode, which equals relies on.
		int result = 58;

		// Calculate hash code
		if (this.nativeObject != null) result = 31 * result + (nativeObject.hashCode());
		return result;
	}

	@Override
	public IRtMetadata toMetadata() {
		return build();
	}
}
