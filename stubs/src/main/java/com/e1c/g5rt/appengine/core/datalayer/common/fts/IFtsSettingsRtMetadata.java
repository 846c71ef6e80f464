// Plain stand-in for the datalayer engine's full-text-search settings of a type; only what this module calls.
package com.e1c.g5rt.appengine.core.datalayer.common.fts;

import com.e1c.g5rt.appengine.core.mdd.model.id.RtMetadataPath;
import com.e1c.g5rt.appengine.core.mdd.model.rtmetadata.IRtMetadata;
import com.e1c.g5rt.types.IG5Type;

import java.util.List;

/**
 * The full-text-search settings of a type, stored at {@code FtsSettings/<full English name>}; no fields means
 * the type is not indexed.
 */
public interface IFtsSettingsRtMetadata extends IRtMetadata
{
	String ROOT = "FtsSettings";

	List<IFtsFieldRtMetadata> fields();

	boolean hasMultipleFields();

	boolean hasStructuralFields();

	static IFtsSettingsRtMetadata empty()
	{
		return FtsSettingsRtMetadataBuilder.create().build();
	}

	static RtMetadataPath path(IG5Type type)
	{
		return new RtMetadataPath(ROOT, type.getSpec().getQNames().en().getFullName());
	}
}
