// Stand-in for the platform's CompilerService (only named by a kept Dagger factory); only what this module calls.
package com.e1c.g5rt.appengine.core.bsl.compiletime.api;

/**
 * Named by GeneratorFactory only; nothing in this module calls it.
 */
public interface CompilerService
{
}
