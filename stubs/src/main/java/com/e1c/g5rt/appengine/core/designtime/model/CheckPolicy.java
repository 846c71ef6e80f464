// Stand-in for the platform's policy of a default-value check; only what this module calls.
package com.e1c.g5rt.appengine.core.designtime.model;

public enum CheckPolicy
{
	ALLOW,
	PROHIBIT_ALWAYS
}
