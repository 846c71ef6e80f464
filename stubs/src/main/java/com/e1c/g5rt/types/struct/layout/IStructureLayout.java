// Stand-in for the platform's layout of a structural type; only what this module calls.
package com.e1c.g5rt.types.struct.layout;

import com.e1c.g5rt.types.G5TypeSet;
import com.e1c.g5rt.types.utils.QNames;

import java.util.List;

/**
 * The fields of a structural type, in order.
 */
public interface IStructureLayout
{
	List<? extends Field> fields();

	interface Field
	{
		QNames names();

		G5TypeSet types();
	}
}
