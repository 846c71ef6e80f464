// Plain stand-in for the datalayer engine's lazily filled registry of type mirrors; only what this module calls.
package com.e1c.g5.datalayer.typemirrors.g5;

import com.e1c.g5.datalayer.typemirrors.spi.ITypeMirrorRegistry;
import com.e1c.g5rt.appengine.core.datalayer.xbsl.compiletime.DataLayerTypeContext;
import com.e1c.g5rt.types.IG5Type;

import java.util.Objects;

/**
 * A registry of type mirrors made on demand from the blueprints, resolving types in the given context.
 */
public final class LazyG5TypeMirrorRegistry implements ITypeMirrorRegistry<IG5Type>
{
	private final IStructuralTypeMirrorBlueprintProvider blueprints;
	private final DataLayerTypeContext context;

	public LazyG5TypeMirrorRegistry(IStructuralTypeMirrorBlueprintProvider blueprints, DataLayerTypeContext context)
	{
		this.blueprints = Objects.requireNonNull(blueprints);
		this.context = Objects.requireNonNull(context);
	}
}
