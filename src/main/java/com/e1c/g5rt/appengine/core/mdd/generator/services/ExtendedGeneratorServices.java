/*
 * Extends the common services with a type registry, a path listener and a namespace context looked
 * up per design element.
 */
package com.e1c.g5rt.appengine.core.mdd.generator.services;

import com.e1c.g5rt.appengine.core.designtime.model.DesignElementModel;
import com.e1c.g5rt.appengine.core.mdd.generator.spi.TypeRegistry;
import com.e1c.g5rt.appengine.core.mdd.model.id.RtMetadataPath;
import com.e1c.g5rt.types.utils.INamespaceContext;

/**
 * Набор сервисов регистрации объектов.
 */
public interface ExtendedGeneratorServices extends CommonGeneratorServices {
	
	TypeRegistry getMetadataProducer();
	
	PathListener getPathListener();
	
	INamespaceContext getNamespaceContext(DesignElementModel element);
	
	/**
	 * A listener both receives visited paths and, through MetadataConsumer, consumes the metadata
	 * produced for a path.
	 */
	interface PathListener extends MddGeneratorServices.MetadataConsumer {
		
		void visitPath(RtMetadataPath path);
		
	}
	
}
