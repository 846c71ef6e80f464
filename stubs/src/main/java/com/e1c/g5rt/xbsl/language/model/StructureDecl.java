// Stand-in for the platform's xBSL structure declaration node; only what this module calls.
package com.e1c.g5rt.xbsl.language.model;

import com.e1c.annotations.Nullable;
import com.e1c.g5rt.types.G5SimpleType;
import com.e1c.g5rt.types.struct.IG5StructuralType;
import com.e1c.g5rt.types.utils.QNames;
import com.e1c.g5rt.xbsl.api.IBslModuleType;
import com.e1c.g5rt.xbsl.api.ModuleName;

import java.util.List;

/**
 * {@code structure Name} with its fields up to the closing {@code ;} line. It makes the structural type
 * {@code <module namespace>::Name} once its module has a name.
 */
public final class StructureDecl extends TypeDecl implements ObjectTypeModel
{
	/**
	 * The structural type a structure declaration makes, a type of its module; equal by names (not a platform
	 * name).
	 */
	public static final class StructuralType extends G5SimpleType implements IG5StructuralType, IBslModuleType
	{
		private final ModuleName module;

		public StructuralType(QNames qNames, ModuleName module)
		{
			super(qNames);
			this.module = module;
		}

		@Override
		public ModuleName getOwnerName()
		{
			return module;
		}
	}

	public StructureDecl(int line, String name, List<AnnotationDecl> annotations, List<FieldDecl> fields)
	{
		super(line, name, annotations, fields);
	}

	/** The structure's type, or null while the module has no name. */
	@Nullable
	public IG5StructuralType getStructuralType()
	{
		ModuleName module = eContainer() instanceof CodeNode ? ((CodeNode)eContainer()).getModuleName() : null;
		return module == null ? null : new StructuralType(QNames.create(module.namespace, getName(), getName()), module);
	}

	@Override
	public List<PropertyModel> getProperties()
	{
		return List.copyOf(getFields());
	}

	@Override
	public List<MethodModel> getMethods()
	{
		return List.of();
	}

	@Override
	public Object getObjectType()
	{
		return null;
	}

	@Override
	public Object getAction()
	{
		return null;
	}
}
