// Stand-in helper: the setters the platform's structure layout builders share; only what this module calls.
package com.e1c.g5rt.appengine.core.mdd.common.struct.md;

import com.e1c.g5rt.types.struct.IG5StructuralType;
import com.google.common.collect.ImmutableList;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Objects;

/**
 * Holds what was set on a layout builder; {@code B} is the concrete builder, {@code F} its field metadata.
 */
public abstract class LayoutBuilderBase<B extends LayoutBuilderBase<B, F>, F>
{
	protected IG5StructuralType type;
	protected List<F> fieldsMd = List.of();
	protected List<IConstructorRtMetadata> ctorsMd = List.of();
	protected final List<Object> annotations = new ArrayList<>();

	protected LayoutBuilderBase()
	{
	}

	@SuppressWarnings("unchecked")
	private B self()
	{
		return (B)this;
	}

	public B setType(IG5StructuralType type)
	{
		this.type = type;
		return self();
	}

	public B setFieldsMd(Collection<? extends F> fieldsMd)
	{
		this.fieldsMd = ImmutableList.copyOf(fieldsMd);
		return self();
	}

	public B setCtorsMd(Collection<? extends IConstructorRtMetadata> ctorsMd)
	{
		this.ctorsMd = ImmutableList.copyOf(ctorsMd);
		return self();
	}

	public B addAllAnnotations(Collection<?> annotations)
	{
		this.annotations.addAll(annotations);
		return self();
	}

	protected IG5StructuralType requireType()
	{
		return Objects.requireNonNull(type, "layout type is not set");
	}

	protected List<Object> annotationList()
	{
		return ImmutableList.copyOf(annotations);
	}
}
