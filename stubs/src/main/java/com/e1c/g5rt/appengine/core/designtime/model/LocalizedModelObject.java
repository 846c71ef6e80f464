// Stand-in for the platform's native object named in both languages; only what this module calls.
package com.e1c.g5rt.appengine.core.designtime.model;

public interface LocalizedModelObject extends NativeModelObject
{
}
