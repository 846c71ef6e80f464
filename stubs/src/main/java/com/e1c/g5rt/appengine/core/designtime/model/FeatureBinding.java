// Stand-in for the platform's attribute bound to a contract feature; only what this module calls.
package com.e1c.g5rt.appengine.core.designtime.model;

public interface FeatureBinding extends ModelAttribute
{
}
