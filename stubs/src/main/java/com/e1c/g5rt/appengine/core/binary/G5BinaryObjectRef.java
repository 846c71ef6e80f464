// Stand-in for the platform's reference to a stored binary object; only what this module calls.
package com.e1c.g5rt.appengine.core.binary;

import java.util.Objects;

/**
 * A reference to a binary object in a storage: the storage, the object's name there, its size and whether it is
 * read-only.
 */
public final class G5BinaryObjectRef
{
	private final String storageName;
	private final String localName;
	private final long size;
	private final boolean readonly;

	public G5BinaryObjectRef(String storageName, String localName, long size, boolean readonly)
	{
		this.storageName = Objects.requireNonNull(storageName);
		this.localName = Objects.requireNonNull(localName);
		this.size = size;
		this.readonly = readonly;
	}

	@Override
	public boolean equals(Object o)
	{
		if (!(o instanceof G5BinaryObjectRef))
		{
			return false;
		}
		G5BinaryObjectRef other = (G5BinaryObjectRef)o;
		return storageName.equals(other.storageName) && localName.equals(other.localName) && size == other.size
			&& readonly == other.readonly;
	}

	@Override
	public int hashCode()
	{
		return Objects.hash(storageName, localName, size, readonly);
	}

	@Override
	public String toString()
	{
		return storageName + ":" + localName + " (" + size + (readonly ? " bytes, read-only)" : " bytes)");
	}
}
