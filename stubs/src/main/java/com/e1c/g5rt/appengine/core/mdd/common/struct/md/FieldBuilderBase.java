// Stand-in helper: the setters the platform's field metadata builders share; only what this module calls.
package com.e1c.g5rt.appengine.core.mdd.common.struct.md;

import com.e1c.g5rt.types.G5TypeSet;
import com.e1c.g5rt.types.utils.QNames;
import com.google.common.collect.ImmutableList;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Objects;

/**
 * Holds what was set on a field builder; {@code B} is the concrete builder.
 */
public abstract class FieldBuilderBase<B extends FieldBuilderBase<B>>
{
	protected QNames names;
	protected G5TypeSet types;
	protected boolean readOnly;
	protected boolean override;
	protected boolean hasInitialValue;
	protected final List<Object> annotations = new ArrayList<>();

	protected FieldBuilderBase()
	{
	}

	@SuppressWarnings("unchecked")
	private B self()
	{
		return (B)this;
	}

	public B setNames(QNames names)
	{
		this.names = names;
		return self();
	}

	public B setTypes(G5TypeSet types)
	{
		this.types = types;
		return self();
	}

	public B setReadOnly(boolean readOnly)
	{
		this.readOnly = readOnly;
		return self();
	}

	public B setOverride(boolean override)
	{
		this.override = override;
		return self();
	}

	public B setHasInitialValue(boolean hasInitialValue)
	{
		this.hasInitialValue = hasInitialValue;
		return self();
	}

	public B addAllAnnotations(Collection<?> annotations)
	{
		this.annotations.addAll(annotations);
		return self();
	}

	protected QNames requireNames()
	{
		return Objects.requireNonNull(names, "field names are not set");
	}

	protected G5TypeSet typesOrEmpty()
	{
		return types == null ? G5TypeSet.emptyTypeSet() : types;
	}

	protected List<Object> annotationList()
	{
		return ImmutableList.copyOf(annotations);
	}
}
