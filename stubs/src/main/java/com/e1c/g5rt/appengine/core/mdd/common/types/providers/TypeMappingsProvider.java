// Stand-in for the platform's provider of datalayer type mappings; only what this module calls.
package com.e1c.g5rt.appengine.core.mdd.common.types.providers;

/**
 * Supplies the mappings of project types to storage types. The generator only passes it on.
 */
public interface TypeMappingsProvider
{
}
