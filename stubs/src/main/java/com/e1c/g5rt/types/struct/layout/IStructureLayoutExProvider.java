// Stand-in for the platform's source of full structure layouts; only what this module calls.
package com.e1c.g5rt.types.struct.layout;

import com.e1c.g5rt.types.struct.IG5StructuralType;

@FunctionalInterface
public interface IStructureLayoutExProvider
{
	/**
	 * A provider that knows no layouts.
	 */
	IStructureLayoutExProvider DUMMY = type -> null;

	/**
	 * The type's full layout, or null when it is not known.
	 */
	IStructureLayoutEx getLayoutEx(IG5StructuralType type);
}
