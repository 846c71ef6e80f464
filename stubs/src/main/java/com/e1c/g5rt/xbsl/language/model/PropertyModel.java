// Stand-in for the platform's xBSL user-mode property model; only what this module calls.
package com.e1c.g5rt.xbsl.language.model;

import java.util.List;

/**
 * A property of an object type model (implemented by FieldDecl).
 */
public interface PropertyModel
{
	String getName();

	TypeRef getTypeRef();

	List<String> getModifiers();

	/** The initial value as written, or null. */
	Object getInitializer();

	/** The runtime action, or null when there is none. */
	Object getAction();
}
