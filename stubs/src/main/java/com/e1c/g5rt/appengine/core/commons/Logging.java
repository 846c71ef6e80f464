// Stand-in for the platform's logging holder; only what this module calls.
package com.e1c.g5rt.appengine.core.commons;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The application engine's logger.
 */
public final class Logging
{
	public static final Logger logger = LoggerFactory.getLogger("com.e1c.g5rt.appengine.core");

	private Logging()
	{
	}
}
