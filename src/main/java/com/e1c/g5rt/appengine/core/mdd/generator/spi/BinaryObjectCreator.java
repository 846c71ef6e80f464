/*
 * Declares how binary object references are created from content supplied as an InputStream of
 * known size, with an optional local name and read-only flag, and names the storage used.
 */
package com.e1c.g5rt.appengine.core.mdd.generator.spi;

import com.e1c.g5rt.appengine.core.binary.G5BinaryObjectRef;

import java.io.InputStream;

import java8.util.function.Supplier;

public interface BinaryObjectCreator
{
	String getStorageName();

	G5BinaryObjectRef createRef(
			Supplier<InputStream> content, long size, boolean explicitReadonly);

	G5BinaryObjectRef createRef(
			Supplier<InputStream> content, long size, String localName, boolean explicitReadonly);
}
