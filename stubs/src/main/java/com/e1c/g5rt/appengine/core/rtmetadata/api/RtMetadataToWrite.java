// Stand-in for the platform's batch of runtime metadata to write; only what this module calls.
package com.e1c.g5rt.appengine.core.rtmetadata.api;

import com.e1c.g5rt.appengine.core.mdd.model.id.RtMetadataPath;
import com.e1c.g5rt.appengine.core.mdd.model.rtmetadata.IRtMetadata;
import com.google.common.collect.ImmutableList;

import java.util.List;
import java.util.Objects;

/**
 * Runtime metadata to write: records to store and paths to delete.
 */
public final class RtMetadataToWrite
{
	private final ImmutableList<Data> data;

	public RtMetadataToWrite(List<Data> data)
	{
		this.data = ImmutableList.copyOf(data);
	}

	public static Data createData(RtMetadataPath path, IRtMetadata metadata)
	{
		return new Data(path, Objects.requireNonNull(metadata));
	}

	public static Data deletedData(RtMetadataPath path)
	{
		return new Data(path, null);
	}

	public List<Data> getData()
	{
		return data;
	}

	@Override
	public boolean equals(Object o)
	{
		return o instanceof RtMetadataToWrite && data.equals(((RtMetadataToWrite)o).data);
	}

	@Override
	public int hashCode()
	{
		return data.hashCode();
	}

	@Override
	public String toString()
	{
		return data.toString();
	}

	/**
	 * One path: the record to store there, or none when the path is deleted.
	 */
	public static final class Data
	{
		private final RtMetadataPath path;
		private final IRtMetadata obj;

		private Data(RtMetadataPath path, IRtMetadata obj)
		{
			this.path = Objects.requireNonNull(path);
			this.obj = obj;
		}

		public RtMetadataPath getPath()
		{
			return path;
		}

		/**
		 * The record to store, {@code null} when the path is deleted.
		 */
		public IRtMetadata getObj()
		{
			return obj;
		}

		public boolean isDeleted()
		{
			return obj == null;
		}

		@Override
		public boolean equals(Object o)
		{
			return o instanceof Data && path.equals(((Data)o).path) && Objects.equals(obj, ((Data)o).obj);
		}

		@Override
		public int hashCode()
		{
			return Objects.hash(path, obj);
		}

		@Override
		public String toString()
		{
			return (isDeleted() ? "-" : "+") + path;
		}
	}
}
