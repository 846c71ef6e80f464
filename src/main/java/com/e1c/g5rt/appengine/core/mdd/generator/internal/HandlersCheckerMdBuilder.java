package com.e1c.g5rt.appengine.core.mdd.generator.internal;

import com.e1c.g5rt.appengine.core.mdd.model.rtmetadata.DependencyAccessor;
import com.e1c.g5rt.appengine.core.mdd.model.rtmetadata.DependencyHolder;
import com.e1c.g5rt.appengine.core.mdd.model.rtmetadata.IRtMetadata;
import com.e1c.g5rt.appengine.core.mdd.model.rtmetadata.RtMetadataLockedException;

/**
 * Field-less metadata type. Both create methods return the same shared instance, so after any
 * caller builds it, it stays locked for every caller.
 */
@SuppressWarnings("javadoc")
public final class HandlersCheckerMdBuilder implements HandlersCheckerMd, DependencyHolder, DependencyAccessor {
	private static final HandlersCheckerMdBuilder INSTANCE = new HandlersCheckerMdBuilder();

	private boolean _locked;

	private HandlersCheckerMdBuilder() {}

	public static HandlersCheckerMdBuilder create() {
		return INSTANCE;
	}
	
	public static HandlersCheckerMdBuilder create(HandlersCheckerMd original) {
		return INSTANCE;
	}
	
	@Override
	public void rewrapCollections() {}

	/**
	 * The first call locks the shared instance and later calls return it unchanged. There are no
	 * required fields to check.
	 */
	@Override
	public HandlersCheckerMd build() {
		if(_locked) {
			return this;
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
	 * Throws RtMetadataLockedException once built, and IllegalArgumentException for any name
	 * otherwise.
	 */
	@Override
	public void setFieldValue(String fieldName, Object value) {
		checkNotLocked();
		
		// This type has no fields
		throw new IllegalArgumentException("Unknown field: " + fieldName);
	}

	/**
	 * Equality comparison method.
	 * <p>
	 * Compare an instance with another {@link Object}. Force-builds the {@link HandlersCheckerMdBuilder} 
	 * before comparing. Returns true if the other {@link Object} is of the same 
	 * type and all field values equal to those of this {@link HandlersCheckerMdBuilder}.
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
		if (!(other instanceof HandlersCheckerMd)) return false;

		// Cast to HandlersCheckerMd and compare fields
		HandlersCheckerMd that = (HandlersCheckerMd) other;

		// With no fields to compare, this instance equals any HandlersCheckerMd, including other
		// implementations.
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
		if (!(other instanceof HandlersCheckerMd)) return false;

		// Cast to HandlersCheckerMd and compare fields
		HandlersCheckerMd that = (HandlersCheckerMd) other;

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

		// A constant hash keeps hashing consistent with equals, which treats all instances as
		// equal. Calling this also locks the shared instance.
		return 58;
    }

	// Same as 'hashCode'
	@Override
	public int computeHashCode() {
		// Force-initialize the instance
		this.build();

		int result = 58;

		return result;
	}

	@Override
	public IRtMetadata toMetadata() {
		return build();
	}
}
