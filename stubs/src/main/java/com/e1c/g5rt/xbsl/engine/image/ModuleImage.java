// Stand-in for the platform's compiled xBSL module image; only what this module calls.
package com.e1c.g5rt.xbsl.engine.image;

import com.e1c.annotations.Nullable;
import com.e1c.g5rt.types.G5TypeSpec;
import com.e1c.g5rt.xbsl.api.ModuleName;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

/**
 * An immutable compiled module: code, offsets and constants, plus either the entries of a compiled module
 * (methods, variables, types, annotations and the module name) or the parts of a user-mode image (fields,
 * imports, object types, functions and the source information). Images are equal when all parts are.
 */
public final class ModuleImage
{
	@Nullable
	private final G5TypeSpec owner;
	private final byte[] code;
	private final int[] offsets;
	private final List<Object> constants;
	private final List<MethodEntry> methods;
	private final List<VariableEntry> variables;
	private final List<TypeEntry> types;
	private final List<AnnotationEntry> annotations;
	@Nullable
	private final ModuleName moduleName;
	private final List<FieldImage> fields;
	private final List<ImportImage> imports;
	private final List<TypeImage<?>> objectTypes;
	private final List<FunctionImage> functions;
	@Nullable
	private final Object sourceInfo;

	public ModuleImage(@Nullable G5TypeSpec owner, byte[] code, int[] offsets, Object[] constants,
		MethodEntry[] methods, VariableEntry[] variables, TypeEntry[] types, AnnotationEntry[] annotations,
		ModuleName moduleName)
	{
		this(owner, code, offsets, constants, methods, variables, types, annotations, moduleName,
			new FieldImage[0], new ImportImage[0], new TypeImage<?>[0], new FunctionImage[0], null);
	}

	public ModuleImage(@Nullable G5TypeSpec owner, byte[] code, int[] offsets, Object[] constants,
		FieldImage[] fields, ImportImage[] imports, TypeImage<?>[] objectTypes, FunctionImage[] functions,
		@Nullable Object sourceInfo)
	{
		this(owner, code, offsets, constants, new MethodEntry[0], new VariableEntry[0], new TypeEntry[0],
			new AnnotationEntry[0], null, fields, imports, objectTypes, functions, sourceInfo);
	}

	private ModuleImage(@Nullable G5TypeSpec owner, byte[] code, int[] offsets, Object[] constants,
		MethodEntry[] methods, VariableEntry[] variables, TypeEntry[] types, AnnotationEntry[] annotations,
		@Nullable ModuleName moduleName, FieldImage[] fields, ImportImage[] imports, TypeImage<?>[] objectTypes,
		FunctionImage[] functions, @Nullable Object sourceInfo)
	{
		this.owner = owner;
		this.code = code.clone();
		this.offsets = offsets.clone();
		this.constants = copy(constants);
		this.methods = copy(methods);
		this.variables = copy(variables);
		this.types = copy(types);
		this.annotations = copy(annotations);
		this.moduleName = moduleName;
		this.fields = copy(fields);
		this.imports = copy(imports);
		this.objectTypes = copy(objectTypes);
		this.functions = copy(functions);
		this.sourceInfo = sourceInfo;
	}

	private static <T> List<T> copy(T[] items)
	{
		return Collections.unmodifiableList(new ArrayList<>(Arrays.asList(items)));
	}

	@Nullable
	public G5TypeSpec getOwner()
	{
		return owner;
	}

	public byte[] getCode()
	{
		return code.clone();
	}

	public List<MethodEntry> getMethods()
	{
		return methods;
	}

	public List<TypeEntry> getTypes()
	{
		return types;
	}

	public List<AnnotationEntry> getAnnotations()
	{
		return annotations;
	}

	@Nullable
	public ModuleName getModuleName()
	{
		return moduleName;
	}

	public List<TypeImage<?>> getObjectTypes()
	{
		return objectTypes;
	}

	public List<FunctionImage> getFunctions()
	{
		return functions;
	}

	@Override
	public boolean equals(Object o)
	{
		if (this == o)
		{
			return true;
		}
		if (!(o instanceof ModuleImage))
		{
			return false;
		}
		ModuleImage other = (ModuleImage)o;
		return Objects.equals(owner, other.owner) && Arrays.equals(code, other.code)
			&& Arrays.equals(offsets, other.offsets) && constants.equals(other.constants)
			&& methods.equals(other.methods) && variables.equals(other.variables) && types.equals(other.types)
			&& annotations.equals(other.annotations) && Objects.equals(moduleName, other.moduleName)
			&& fields.equals(other.fields) && imports.equals(other.imports) && objectTypes.equals(other.objectTypes)
			&& functions.equals(other.functions) && Objects.equals(sourceInfo, other.sourceInfo);
	}

	@Override
	public int hashCode()
	{
		return Objects.hash(owner, Arrays.hashCode(code), Arrays.hashCode(offsets), constants, methods, variables,
			types, annotations, moduleName, fields, imports, objectTypes, functions);
	}

	@Override
	public String toString()
	{
		return "ModuleImage[" + (moduleName != null ? moduleName.asString() : String.valueOf(owner)) + ", methods="
			+ methods.size() + ", variables=" + variables.size() + ", types=" + types.size() + "]";
	}
}
