// Stand-in for the platform's key of a feature binding (a contract property); only what this module calls.
package com.e1c.g5rt.appengine.core.designtime.model;

public interface FeatureKey extends ModelProperty
{
}
