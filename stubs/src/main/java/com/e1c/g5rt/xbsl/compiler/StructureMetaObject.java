// Stand-in for the platform's compile-time meta-object of an xBSL structure; only what this module calls.
package com.e1c.g5rt.xbsl.compiler;

import com.e1c.g5rt.types.G5TypeSet;
import com.e1c.g5rt.types.struct.IG5StructuralType;
import com.e1c.g5rt.types.struct.layout.IStructureLayoutEx;
import com.e1c.g5rt.types.utils.QNames;
import com.e1c.g5rt.xbsl.api.ICompileTimeMetaMethod;
import com.e1c.g5rt.xbsl.api.ICompileTimeMetaObject;

import java.util.List;
import java.util.Objects;
import java.util.stream.IntStream;

/**
 * A structure declared in a module: its structural type and layout (fields in order, one constructor taking
 * all fields, each defaulting to the field's initial value when it has one). Structures have no methods.
 * Equal by type and layout.
 */
public final class StructureMetaObject implements ICompileTimeMetaObject
{
	/** A layout with value equality. */
	public record Layout(List<LayoutField> fields, List<LayoutConstructor> constructors, List<Object> getAnnotations)
		implements IStructureLayoutEx
	{
		public Layout
		{
			fields = List.copyOf(fields);
			constructors = List.copyOf(constructors);
			getAnnotations = List.copyOf(getAnnotations);
		}

		/** The layout of the fields with one constructor over all of them. */
		public static Layout of(List<LayoutField> fields, List<Object> annotations)
		{
			List<LayoutArg> args = IntStream.range(0, fields.size())
				.mapToObj(i -> new LayoutArg(i, fields.get(i).hasInitialValue())).toList();
			return new Layout(fields, List.of(new LayoutConstructor(args)), annotations);
		}
	}

	/** A field; its initial value is the literal's value (see CompilerSupport.literal). */
	public record LayoutField(QNames names, G5TypeSet types, List<Object> getAnnotations, boolean isReadOnly,
		boolean hasInitialValue, Object initValue) implements IStructureLayoutEx.FieldEx
	{
		public LayoutField
		{
			getAnnotations = List.copyOf(getAnnotations);
		}

		@Override
		public Object computeInitValue()
		{
			return initValue;
		}
	}

	public record LayoutConstructor(List<LayoutArg> args) implements IStructureLayoutEx.Constructor
	{
		public LayoutConstructor
		{
			args = List.copyOf(args);
		}
	}

	public record LayoutArg(int fieldIndex, boolean useFieldInitAsDefaultValue) implements IStructureLayoutEx.ConstructorArg
	{
	}

	private final IG5StructuralType structuralType;
	private final Layout layout;

	public StructureMetaObject(IG5StructuralType structuralType, Layout layout)
	{
		this.structuralType = Objects.requireNonNull(structuralType);
		this.layout = Objects.requireNonNull(layout);
	}

	public IG5StructuralType getStructuralType()
	{
		return structuralType;
	}

	public IStructureLayoutEx getLayout()
	{
		return layout;
	}

	@Override
	public List<ICompileTimeMetaMethod> getMethods()
	{
		return List.of();
	}

	@Override
	public boolean equals(Object o)
	{
		return o instanceof StructureMetaObject && structuralType.equals(((StructureMetaObject)o).structuralType)
			&& layout.equals(((StructureMetaObject)o).layout);
	}

	@Override
	public int hashCode()
	{
		return Objects.hash(structuralType, layout);
	}

	@Override
	public String toString()
	{
		return "Structure " + structuralType + layout.fields().stream().map(f -> f.names().enName()).toList();
	}
}
