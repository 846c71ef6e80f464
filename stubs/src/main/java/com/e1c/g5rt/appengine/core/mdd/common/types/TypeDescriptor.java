// Stand-in for the platform's descriptor of a design-time type; only what this module calls.
package com.e1c.g5rt.appengine.core.mdd.common.types;

import com.e1c.g5rt.types.utils.QNames;

/**
 * A type a design-time element declares or depends on: its names and the category of its element.
 */
public record TypeDescriptor(QNames names, String elementType)
{
}
