// Stand-in for the platform's type spec generated from a project element; only what this module calls.
package com.e1c.g5rt.appengine.core.mdd.common.types;

import com.e1c.annotations.Nullable;
import com.e1c.g5rt.appengine.core.rtmetadata.api.EnvironmentKind;
import com.e1c.g5rt.types.G5TypeSpec;
import com.e1c.g5rt.types.utils.QName;

/**
 * A type spec of the project model: its spec, class, environment and owning element.
 */
public interface ModelTypeSpec extends RegisteredType
{
	G5TypeSpec getSpec();

	TypeClass<?> getTypeClass();

	EnvironmentKind getEnvironmentKind();

	/**
	 * The name of the project element that declares this type, or null for a free type.
	 */
	@Nullable
	QName getOwner();
}
