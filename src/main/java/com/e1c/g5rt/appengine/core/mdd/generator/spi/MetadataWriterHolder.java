/*
 * Declares a qualified holder that exposes the runtime metadata prepared for writing.
 */
package com.e1c.g5rt.appengine.core.mdd.generator.spi;

import com.e1c.g5rt.appengine.core.commons.di.Qualifier;
import com.e1c.g5rt.appengine.core.rtmetadata.api.RtMetadataToWrite;

@Qualifier
public interface MetadataWriterHolder
{
	RtMetadataToWrite getMetadataToWrite();
}
