// Stand-in for the platform's provider of type information handed to generation-info producers; only what this module calls.
package com.e1c.g5rt.appengine.core.designtime.spi;

/**
 * Type information the design time offers to descriptor handlers producing generation info (the generator only
 * passes it on).
 */
public interface TypeInfoProvider
{
}
