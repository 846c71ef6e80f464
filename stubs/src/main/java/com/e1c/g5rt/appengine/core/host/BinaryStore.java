// Plain stand-in for the host's store of binary objects: keeps their contents in memory.
package com.e1c.g5rt.appengine.core.host;

import com.e1c.g5rt.appengine.core.binary.G5BinaryObjectRef;
import com.e1c.g5rt.appengine.core.mdd.generator.spi.BinaryObjectCreator;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import java8.util.function.Supplier;

/**
 * Stores the binary objects a generation creates, under local names, and gives references to them.
 */
public final class BinaryStore implements BinaryObjectCreator
{
	private final String storageName;
	private final Map<String, byte[]> objects = new LinkedHashMap<>();

	public BinaryStore(String storageName)
	{
		this.storageName = storageName;
	}

	@Override
	public String getStorageName()
	{
		return storageName;
	}

	@Override
	public G5BinaryObjectRef createRef(Supplier<InputStream> content, long size, boolean explicitReadonly)
	{
		return createRef(content, size, UUID.randomUUID().toString(), explicitReadonly);
	}

	@Override
	public G5BinaryObjectRef createRef(Supplier<InputStream> content, long size, String localName,
		boolean explicitReadonly)
	{
		try (InputStream stream = content.get())
		{
			objects.put(localName, stream.readAllBytes());
		}
		catch (IOException e)
		{
			throw new UncheckedIOException(e);
		}
		return new G5BinaryObjectRef(storageName, localName, size, explicitReadonly);
	}

	public Map<String, byte[]> getObjects()
	{
		return objects;
	}
}
