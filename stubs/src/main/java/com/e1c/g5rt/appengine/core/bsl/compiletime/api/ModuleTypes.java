// Stand-in for the platform's helpers about the types xBSL modules declare; only what this module calls.
package com.e1c.g5rt.appengine.core.bsl.compiletime.api;

import com.e1c.annotations.Nullable;
import com.e1c.g5rt.appengine.core.mdd.common.types.TypeCategory;
import com.e1c.g5rt.types.struct.IG5StructuralType;
import com.e1c.g5rt.types.utils.QName;
import com.e1c.g5rt.xbsl.language.model.StructureDecl;
import com.e1c.g5rt.xbsl.language.model.TypeDecl;

import java.util.Collections;
import java.util.Set;

/**
 * Which declared types a module's owner sees without import, and the structure a declaration makes.
 */
public final class ModuleTypes
{
	private ModuleTypes()
	{
	}

	/**
	 * The names of the types visible to the owner's modules without an import. The stand-in has no packages
	 * imported by default, so the set is empty.
	 */
	public static Set<QName> defaultNames(TypeCategory owner)
	{
		return Collections.emptySet();
	}

	/**
	 * The structural type the declaration makes, or null if it is not a compiled structure declaration.
	 */
	@Nullable
	public static IG5StructuralType findStructure(TypeDecl declaration, TypeCategory owner)
	{
		return declaration instanceof StructureDecl ? ((StructureDecl)declaration).getStructuralType() : null;
	}
}
