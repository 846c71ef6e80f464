// Stand-in for the platform's builder of data-binding values in runtime metadata; only what this module calls.
package com.e1c.g5rt.appengine.core.mdd.common.value;

import com.e1c.g5rt.types.IG5Type;

import java.util.Objects;
import java.util.Set;

/**
 * Builds a data-binding value: the compiled getter (and setter, when the expression can be assigned) of a bound
 * expression, and the types of the expression.
 */
public final class DataBindingValueRtMetadataBuilder
{
	private String getter;
	private String setter;
	private Set<IG5Type> expressionType = Set.of();

	private DataBindingValueRtMetadataBuilder()
	{
	}

	public static DataBindingValueRtMetadataBuilder create()
	{
		return new DataBindingValueRtMetadataBuilder();
	}

	public DataBindingValueRtMetadataBuilder setGetter(String getter)
	{
		this.getter = getter;
		return this;
	}

	public DataBindingValueRtMetadataBuilder setSetter(String setter)
	{
		this.setter = setter;
		return this;
	}

	public DataBindingValueRtMetadataBuilder setExpressionType(Set<IG5Type> expressionType)
	{
		this.expressionType = expressionType;
		return this;
	}

	public DataBindingValueRtMetadata build()
	{
		return new DataBindingValueRtMetadata(getter, setter, expressionType);
	}

	/**
	 * A data-binding value; the setter is {@code null} for a read-only binding.
	 */
	public record DataBindingValueRtMetadata(String getter, String setter, Set<IG5Type> expressionType) implements Value
	{
		public DataBindingValueRtMetadata
		{
			Objects.requireNonNull(getter);
			expressionType = Set.copyOf(expressionType);
		}

		@Override
		public Set<IG5Type> getValueType()
		{
			return expressionType;
		}
	}
}
