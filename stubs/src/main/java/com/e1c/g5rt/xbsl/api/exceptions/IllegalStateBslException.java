// Stand-in for the platform's xBSL illegal-state exception; only what this module calls.
package com.e1c.g5rt.xbsl.api.exceptions;

/**
 * Thrown when the xBSL machinery meets a state it cannot go on from.
 */
public class IllegalStateBslException extends IllegalStateException
{
	private static final long serialVersionUID = 1L;

	public IllegalStateBslException(String message)
	{
		super(message);
	}
}
