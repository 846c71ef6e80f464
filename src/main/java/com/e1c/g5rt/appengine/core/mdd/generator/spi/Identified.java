/*
 * Declares a title accessor shared by several generator and handler interfaces.
 */
package com.e1c.g5rt.appengine.core.mdd.generator.spi;

public interface Identified
{
	String getTitle();
}
