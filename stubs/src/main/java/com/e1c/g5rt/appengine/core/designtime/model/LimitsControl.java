// Stand-in for the platform's design-time facet limits control; only what this module calls.
package com.e1c.g5rt.appengine.core.designtime.model;

public enum LimitsControl
{
	CORRECT,
	RAISE_ERROR
}
