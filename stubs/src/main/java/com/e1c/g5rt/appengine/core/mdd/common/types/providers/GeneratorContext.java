// Stand-in for the platform's context a host hands to the generator; only what this module calls.
package com.e1c.g5rt.appengine.core.mdd.common.types.providers;

/**
 * What the host tells the generator about the run. The generator reads nothing from it yet.
 */
public interface GeneratorContext
{
}
