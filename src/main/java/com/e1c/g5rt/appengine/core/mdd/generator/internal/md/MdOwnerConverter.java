/*
 * Serializes MetadataOwner values to strings and back under the type name "MdOwner". serialize
 * uses describe and deserialize uses MetadataOwner.parse, so the two must round-trip every
 * supported owner kind.
 */
package com.e1c.g5rt.appengine.core.mdd.generator.internal.md;

import com.e1c.g5rt.appengine.core.mdd.generator.MetadataOwner;
import com.e1c.g5rt.appengine.core.rtmetadata.serialization.spi.Serializer;

import java.util.Collection;

import java8.util.Lists;

public final class MdOwnerConverter implements Serializer<MetadataOwner, String> {
	private static final String OWNER_TYPE_NAME = "MdOwner";

	@Override
	public Class<MetadataOwner> getType() {
		return MetadataOwner.class;
	}

	/**
	 * These are the six concrete owner subtypes this converter declares to the serialization layer
	 * as handled.
	 */
	@Override
	public Collection<Class<? extends MetadataOwner>> getSubtypes() {
		return Lists.of(MetadataOwner.ConfigurationOwner.class, MetadataOwner.ConfigObjectOwner.class,
				MetadataOwner.LocalizationOwner.class, MetadataOwner.ResourceOwner.class, MetadataOwner.ModuleOwner.class,
				MetadataOwner.SubsystemOwner.class);
	}

	@Override
	public Class<String> getSerializedType() {
		return String.class;
	}

	@Override
	public String getTypeName() {
		return OWNER_TYPE_NAME;
	}

	@Override
	public String serialize(MetadataOwner owner, WriteContext context) {
		return owner.describe();
	}

	@Override
	public MetadataOwner deserialize(String value, ReadContext context) {
		return MetadataOwner.parse(value);
	}
}
