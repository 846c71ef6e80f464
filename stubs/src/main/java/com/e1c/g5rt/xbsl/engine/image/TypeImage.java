// Stand-in for the platform's xBSL user-mode image of an object type; only what this module calls.
package com.e1c.g5rt.xbsl.engine.image;

import com.e1c.g5rt.xbsl.api.BslObjectType;

import java.util.List;

/**
 * An object type of a user-mode image: name, kind, properties, methods and the type's action.
 */
public record TypeImage<T>(String name, BslObjectType kind, List<PropertyImage> properties, List<MethodImage> methods,
	T action)
{
	public TypeImage(String name, BslObjectType kind, PropertyImage[] properties, MethodImage[] methods, T action)
	{
		this(name, kind, List.of(properties), List.of(methods), action);
	}

	/**
	 * A property of an object type: name, type, modifiers, initializer and action.
	 */
	public record PropertyImage(String name, Object type, Object modifiers, Object initializer, Object action)
	{
	}
}
