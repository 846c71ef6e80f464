// Stand-in for the platform's full layout of a structural type (fields with their details, constructors); only what this module calls.
package com.e1c.g5rt.types.struct.layout;

import java.util.List;

public interface IStructureLayoutEx extends IStructureLayout
{
	@Override
	List<? extends FieldEx> fields();

	List<? extends Constructor> constructors();

	List<Object> getAnnotations();

	interface FieldEx extends Field
	{
		List<Object> getAnnotations();

		boolean isReadOnly();

		boolean hasInitialValue();

		/**
		 * The field's initial value as a plain object (null when it has none).
		 */
		Object computeInitValue();
	}

	/**
	 * A constructor: its arguments, each setting the field at an index.
	 */
	interface Constructor
	{
		List<? extends ConstructorArg> args();
	}

	interface ConstructorArg
	{
		int fieldIndex();

		boolean useFieldInitAsDefaultValue();
	}
}
