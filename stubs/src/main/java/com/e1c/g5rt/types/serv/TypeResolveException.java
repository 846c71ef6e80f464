// Stand-in for the platform's failure to parse or resolve a type name; only what this module calls.
package com.e1c.g5rt.types.serv;

public class TypeResolveException extends RuntimeException
{
	private static final long serialVersionUID = 1L;

	public TypeResolveException(String message)
	{
		super(message);
	}
}
