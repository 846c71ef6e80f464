// Stand-in for the platform's named-by-qualified-names interface; only what this module calls.
package com.e1c.g5rt.types.utils;

public interface IQNamed
{
	QNames getQNames();
}
