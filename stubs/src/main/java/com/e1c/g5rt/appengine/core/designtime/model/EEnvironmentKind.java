// Stand-in for the platform's design-time environment kind; only what this module calls.
package com.e1c.g5rt.appengine.core.designtime.model;

public enum EEnvironmentKind
{
	CLIENT,
	SERVER,
	CLIENT_AND_SERVER
}
