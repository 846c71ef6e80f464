// Stand-in for the platform's registration of runtime-metadata types; only what this module calls.
package com.e1c.g5rt.appengine.core.rtmetadata.serialization.spi;

import java.util.Set;

/**
 * Gives the runtime-metadata interfaces of a module, so that they can be stored and read back.
 */
public interface SerializerBinding
{
	Set<Class<?>> getMetadataTypes();
}
