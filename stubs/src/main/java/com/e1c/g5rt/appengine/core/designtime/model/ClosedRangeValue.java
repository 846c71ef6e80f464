// Stand-in for the platform's design-time closed range value; only what this module calls.
package com.e1c.g5rt.appengine.core.designtime.model;

public interface ClosedRangeValue extends RangeValue
{
}
