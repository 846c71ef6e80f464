// Plain stand-in for the datalayer engine's converter of platform values to storage; only what this module calls.
package com.e1c.g5.datalayer.typemirrors.g5;

import com.e1c.g5.datalayer.typemirrors.BaseValueConverter;
import com.e1c.g5.datalayer.typemirrors.spi.IStructuralValueFactoryProvider;
import com.e1c.g5.datalayer.typemirrors.spi.ITypeMirrorRegistry;
import com.e1c.g5.datalayer.typemirrors.spi.IValueTypeResolver;
import com.e1c.g5rt.types.IG5Type;
import com.e1c.g5rt.types.struct.layout.IStructureLayoutExProvider;

/**
 * Holds the parts a value converter works with: layouts, type mirrors, structural value factories and the
 * value type resolver.
 */
public final class G5BaseValueConverter implements BaseValueConverter<IG5Type>
{
	private final IStructureLayoutExProvider layouts;
	private final ITypeMirrorRegistry<IG5Type> mirrors;
	private final IStructuralValueFactoryProvider<IG5Type> valueFactories;
	private final IValueTypeResolver typeResolver;

	private G5BaseValueConverter(IStructureLayoutExProvider layouts, ITypeMirrorRegistry<IG5Type> mirrors,
		IStructuralValueFactoryProvider<IG5Type> valueFactories, IValueTypeResolver typeResolver)
	{
		this.layouts = layouts;
		this.mirrors = mirrors;
		this.valueFactories = valueFactories;
		this.typeResolver = typeResolver;
	}

	public static G5BaseValueConverter create(IStructureLayoutExProvider layouts, ITypeMirrorRegistry<IG5Type> mirrors,
		IStructuralValueFactoryProvider<IG5Type> valueFactories, IValueTypeResolver typeResolver)
	{
		return new G5BaseValueConverter(layouts, mirrors, valueFactories, typeResolver);
	}
}
