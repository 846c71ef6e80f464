// Stand-in for the platform's xBSL user-mode object type model; only what this module calls.
package com.e1c.g5rt.xbsl.language.model;

import java.util.List;

/**
 * A module-level object type as the user-mode image converter reads it (implemented by StructureDecl).
 */
public interface ObjectTypeModel
{
	String getName();

	List<PropertyModel> getProperties();

	List<MethodModel> getMethods();

	/** The runtime kind of object, or null when the stand-in has none for it. */
	Object getObjectType();

	/** The runtime action, or null when there is none. */
	Object getAction();
}
