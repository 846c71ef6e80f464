// Stand-in for the platform's generation info of a design-time type; only what this module calls.
package com.e1c.g5rt.appengine.core.mdd.common.types;

/**
 * What the design time needs to know to generate code for a type.
 */
public interface ITypeGenInfo
{
}
