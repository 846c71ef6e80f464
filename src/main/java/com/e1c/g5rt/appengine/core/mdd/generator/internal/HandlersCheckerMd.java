/*
 * Runtime-metadata type with no fields, tagged HndCheck, whose instances sit under the HndCheck
 * root path.
 */
package com.e1c.g5rt.appengine.core.mdd.generator.internal;

import com.e1c.g5rt.appengine.core.designtime.model.NativeModelObject;
import com.e1c.g5rt.appengine.core.mdd.model.id.RtMetadataPath;
import com.e1c.g5rt.appengine.core.mdd.model.markup.RtMetadataAnnotation;
import com.e1c.g5rt.appengine.core.mdd.model.rtmetadata.IRtMetadata;

@RtMetadataAnnotation(e = "HndCheck")
public interface HandlersCheckerMd extends IRtMetadata {
	RtMetadataPath ROOT = new RtMetadataPath("HndCheck");
	
	/**
	 * Keys the child path by the string form of the element's id; a null element or null id throws
	 * NullPointerException.
	 */
	static RtMetadataPath pathForProjectElement(NativeModelObject element) {
		return ROOT.createChildPath(element.getId().toString());
	}
}
