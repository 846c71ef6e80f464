// Stand-in for the platform's format of an application's stored runtime metadata; only what this module calls.
package com.e1c.g5rt.appengine.core.variant.shared.application;

/**
 * The format in which a writer stores an application's runtime metadata.
 */
public enum ApplicationFormat
{
	BINARY, TEXT
}
