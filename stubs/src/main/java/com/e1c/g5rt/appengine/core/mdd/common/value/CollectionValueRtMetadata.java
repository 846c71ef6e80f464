// Stand-in for the platform's collection value in runtime metadata; only what this module calls.
package com.e1c.g5rt.appengine.core.mdd.common.value;

import com.e1c.g5rt.types.IG5Type;
import com.e1c.g5rt.types.collections.ReadableSetG5Type;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.Set;

/**
 * A collection value: its collection type, whether it is a list or a set, and its items in order.
 */
public record CollectionValueRtMetadata(IG5Type type, Semantic semantic, List<Value> items) implements Value
{
	public enum Semantic
	{
		LIST, SET
	}

	public CollectionValueRtMetadata
	{
		Objects.requireNonNull(type);
		Objects.requireNonNull(semantic);
		items = List.copyOf(items);
	}

	public static Builder builder()
	{
		return new Builder();
	}

	public static Semantic semanticFor(IG5Type collectionType)
	{
		return collectionType.getSpec() == ReadableSetG5Type.INSTANCE ? Semantic.SET : Semantic.LIST;
	}

	public static CollectionValueRtMetadata createEmptyCollection(IG5Type collectionType)
	{
		return new CollectionValueRtMetadata(collectionType, semanticFor(collectionType), List.of());
	}

	@Override
	public Set<IG5Type> getValueType()
	{
		return Collections.singleton(type);
	}

	@Override
	public String toString()
	{
		return items.toString();
	}

	public static final class Builder
	{
		private IG5Type type;
		private Semantic semantic = Semantic.LIST;
		private final List<Value> items = new ArrayList<>();

		private Builder()
		{
		}

		public Builder setType(IG5Type type)
		{
			this.type = type;
			return this;
		}

		public Builder setSemantic(Semantic semantic)
		{
			this.semantic = semantic;
			return this;
		}

		public Builder addItem(Value item)
		{
			items.add(Objects.requireNonNull(item));
			return this;
		}

		public CollectionValueRtMetadata build()
		{
			return new CollectionValueRtMetadata(type, semantic, items);
		}
	}
}
