/*
 * Declares a writer tied to one application format that builds the metadata to write from a
 * runtime metadata provider.
 */
package com.e1c.g5rt.appengine.core.mdd.generator.spi;

import com.e1c.g5rt.appengine.core.commons.di.DesignTimeQualifier;
import com.e1c.g5rt.appengine.core.rtmetadata.api.IRtMetadataProvider;
import com.e1c.g5rt.appengine.core.rtmetadata.api.RtMetadataToWrite;
import com.e1c.g5rt.appengine.core.variant.shared.application.ApplicationFormat;

@DesignTimeQualifier
public interface FormatWriter
{
	ApplicationFormat getApplicationFormat();

	RtMetadataToWrite createMetadataToWrite(IRtMetadataProvider sourceRtMdDesc);
}
