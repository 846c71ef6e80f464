// Stand-in for the platform's source of structure layouts; only what this module calls.
package com.e1c.g5rt.types.struct.layout;

import com.e1c.g5rt.types.struct.IG5StructuralType;

@FunctionalInterface
public interface IStructureLayoutProvider
{
	/**
	 * The type's layout, or null when it is not known.
	 */
	IStructureLayout getLayout(IG5StructuralType type);
}
