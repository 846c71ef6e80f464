/*
 * Converts SrcPath values to their string form with asString and back with SrcPath.parse,
 * registered under the type name "SrcPath".
 */
package com.e1c.g5rt.appengine.core.mdd.generator.internal.md;

import com.e1c.g5.runtime.core.designtime.espi.SrcPath;
import com.e1c.g5rt.appengine.core.rtmetadata.serialization.spi.Serializer;

public final class SrcPathConverter implements Serializer<SrcPath, String> {

	private static final String SRC_PATH_TYPE_NAME = "SrcPath";

	@Override
	public Class<SrcPath> getType() {
		return SrcPath.class;
	}

	@Override
	public Class<String> getSerializedType() {
		return String.class;
	}

	@Override
	public String getTypeName() {
		return SRC_PATH_TYPE_NAME;
	}

	@Override
	public String serialize(SrcPath input, WriteContext context) {
		return input.asString();
	}

	/**
	 * Public so parsing can be called directly. The read context is ignored.
	 */
	public SrcPath parseSrcPath(String input, ReadContext context) {
		return SrcPath.parse(input);
	}

	// Untyped entry point of the serializer contract; delegates to parseSrcPath.
	@Override
	public SrcPath deserialize(String input, ReadContext context) {
		return parseSrcPath(input, context);
	}
}
