// Stand-in for the platform's design-time element plug-in contract; only what this module calls.
package com.e1c.g5rt.appengine.core.designtime.spi;

/**
 * A kind of design-time element contributed by a plug-in (the generator only declares the set).
 */
public interface DesignTimeElement
{
}
