// Stand-in for the platform's refusal of a value by value facets; only what this module calls.
package com.e1c.g5rt.types.facets;

import java.util.List;

public class FacetViolationsException extends RuntimeException
{
	private static final long serialVersionUID = 1L;

	/**
	 * What the value broke, one sentence each.
	 */
	public final List<String> violations;

	public FacetViolationsException(String violation)
	{
		this(List.of(violation));
	}

	public FacetViolationsException(List<String> violations)
	{
		super(String.join("; ", violations));
		this.violations = List.copyOf(violations);
	}
}
